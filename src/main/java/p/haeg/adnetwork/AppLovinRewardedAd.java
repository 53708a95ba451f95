/*
 * Wraps an AppLovin rewarded ad. The constructor builds the feature manager and player, creates
 * the cache cleaner, loads the rewarded config into ad and initialises the adapter.
 * onAdContentLoaded later swaps in an AppLovinRewardedAdapter2. On attach, the activity and the
 * loaded ad object are submitted as webview display events, and a matching player view is
 * dispatched as ON_AD_PLAYER_DATA_READY. The config in ad must be loaded before attachActivity or
 * cleanup, since both dereference it.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

public class AppLovinRewardedAd extends BaseAdAdapter2 {

    public final RewardedCallbackCleaner eventTracker;
    /**
     * Rewarded config from AdSdkRegistry; onRefresh reads it again.
     */
    public RewardedAdConfig4 ad;

    /**
     * Weak reference to the object passed to loadAd, tracked again on attach.
     */
    public WeakReference<Object> adRef;


    public AppLovinRewardedAd(AdNetworkParams params) {
        super(params, createAdProvider(params), false);
        this.eventTracker = new RewardedCallbackCleaner(params.getAdResponse().getSdk());
        fetchAdInstance();
        initAd(params.getAdObject(), params.getAdResponse(), null, null);
    }

    public static AdFeatureManager createAdProvider(AdNetworkParams params) {
        return new AdFeatureManager
                (
                        new AdNetworkConfig4(
                                params.getAppContext(),
                                params.getContext(),
                                AdSdk.APPLOVIN,
                                getFullscreenActivityNames(),
                                AdFormat.REWARDED,
                                params.getAdResponse().getSdk(),
                                params.getAdResponse().getPlacementId(),
                                createPlayer(params)
                        )
                );
    }

    /**
     * When MaxAdUtils reports the AppLovin SDK version as supported, a PlayerFallbackHandler with
     * the audio track object type is used; otherwise PlayerParams2 with the media player type.
     */
    public static AdLoader createPlayer(AdNetworkParams params) {
        if (MaxAdUtils.INSTANCE.isVersionSupported(AppLovinSdkAdapter.Companion.getAdSdk())) {
            return new PlayerFallbackHandler(createMraidConfig(params, AdObjectType.APPLOVIN_REWARDED_MRAID_AUDIO_TRACK));
        }
        return new PlayerParams2(createMraidConfig(params, AdObjectType.APPLOVIN_REWARDED_MRAID_MEDIA_PLAYER));
    }

    public static List<String> getFullscreenActivityNames() {
        List<String> activities = new ArrayList<>();
        activities.add("com.applovin.adview.AppLovinFullscreenActivity");
        activities.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return activities;
    }

    /**
     * After the base class and adapter handle the load, an event listener, if present, gets a
     * not-verified report with reason AD_VALIDATED_ON_DISPLAY, plus the ad reference, placement,
     * instance and listener.
     */
    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        adapter.onAdLoaded(ad);
        if (getAdapterParams().getEventListener() != null) {
            getAdapterParams().getEventListener().reportNotVerified(
                    getAdapterParams().getAdResponse().getAdRef(),
                    AdFormat.REWARDED,
                    AdSdk.APPLOVIN,
                    getAdapterParams().getAdResponse().getPlacementId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getAdapterParams().getAdInstance(),
                    getAdapterParams().getAdListener());
        }
    }


    @Override
    public void cleanup() {
        eventTracker.cleanRewardedCache(ad.getRewardedDetails(),
                getAdapterParams().getAdResponse());
    }

    public final void fetchAdInstance() {
        ad = (RewardedAdConfig4) AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        attachPlayerView(activity);
    }

    /**
     * Looks for a view whose package matches the config's MRAID player keys. The activity is
     * tracked first, and the stored ad object afterwards only if it has not been collected.
     */
    public final void attachPlayerView(Activity activity) {
        trackWebViewDisplay(activity);
        View playerView = ViewTreeSearch.findViewByPackage(activity, ad.getMarkupConfig(MarkupType2.MRAID).getPlayerViewPackageKeys().toArray(new String[0]));
        if (playerView != null) {
            getEventHub().dispatch(AdEventType.ON_AD_PLAYER_DATA_READY, playerView);
        }
        if (adRef != null) {
            Object tempRef = adRef.get();
            if (tempRef != null)
                trackWebViewDisplay(tempRef);
        }
    }

    /**
     * In the event, this.ad is the config that supplies metadata for the adapter's SDK, and the
     * parameter is the object being tracked. The callback forwards each result to webViewTracker
     * and returns Unit for the Kotlin function type.
     */
    public final void trackWebViewDisplay(Object ad) {
        getEventDispatcher().submit(new DisplayEvent(
                getAdapterParams().getContext(),
                AdObjectType.APPLOVIN_REWARDED_WEBVIEW,
                ad,
                this.ad.getMetadataConfig().getActualMd(adapter.getSdk(), AdFormat.REWARDED),
                webViewTracker,
                AppLovinRewardedAd.class,
                "onAdDisplayed", e -> {
            webViewTracker.track(e);
            return Unit.INSTANCE;
        }));
    }

    @Override
    public void onRefresh() {
        fetchAdInstance();
    }

    /**
     * Passes Dispatchers.Default and Dispatchers.Main and reuses the object type's string form as
     * the identifier argument.
     */
    public static PlayerParams createMraidConfig(AdNetworkParams params, AdObjectType adObjectType) {
        return new PlayerParams(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                MarkupType2.MRAID,
                params.getContext(),
                adObjectType,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                adObjectType.toString(),
                PlayerConfigOwner.AD,
                null);
    }

    /**
     * Without a data source, the previous adapter stays. Otherwise the data source must be an
     * AdBridge, or the cast throws.
     */
    @Override
    public void onAdContentLoaded(Object o, AdResponseData adResponse) {
        AdDataSource dataSource = getAdapterParams().getDataSource();
        if (dataSource == null)
            return;
        adapter = new AppLovinRewardedAdapter2(
                o,
                getListenerRef(),
                adResponse,
                null,
                (AdBridge) dataSource,
                getEventHub()
        );
    }

    @Override
    public void loadAd(Object ad) {
        // Stored before the base load runs, so attachPlayerView can track the object later.
        adRef = new WeakReference<>(ad);
        super.loadAd(ad);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (adRef != null) {
            adRef.clear();
            adRef = null;
        }
    }


}
