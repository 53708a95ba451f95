/*
 * Attaches verification to an AppLovin rewarded ad. The constructor builds a feature config from
 * the fullscreen activity names and a player chosen by SDK version, fetches the rewarded config
 * object, and only then starts the session, so ad is set before the session begins. When the ad is
 * displayed or an activity is attached, it dispatches a display event with the JSON markup config.
 * It then searches the activity for the player view by package keys and emits
 * ON_AD_PLAYER_DATA_READY. Verification JSON comes from the adapter's data holder, and cleanup
 * clears cached rewarded data.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class AppLovinRewardedAdapter3 extends BaseVerifiedAdapter {
    /**
     * Built from the configured SDK in the response data; used only by onCleanup.
     */
    public final RewardedCallbackCleaner mediaCache;

    /**
     * Assigned by loadAd. attachPlayerView and notifyDisplayed read it directly, so it must be set
     * before any display callback runs.
     */
    public RewardedAdConfig4 ad;

    public AppLovinRewardedAdapter3(AdNetworkParams adNetworkParams) {
        // buildConfig is static because it computes an argument to the superclass constructor,
        // before any instance state exists.
        super(adNetworkParams, buildConfig(adNetworkParams));
        this.mediaCache = new RewardedCallbackCleaner(adNetworkParams.getMediatorExtraData().getSdk());
        loadAd();
        initSessionAndStart(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), null, null);
    }

    public static AdFeatureManager buildConfig(AdNetworkParams adNetworkParams) {
        AdNetworkConfig4 creativeConfig = new AdNetworkConfig4(
                adNetworkParams.getEventBus(),
                adNetworkParams.getScope(),
                AdSdk.APPLOVIN,
                getFullscreenActivityNames(),
                AdFormat.REWARDED,
                adNetworkParams.getMediatorExtraData().getSdk(),
                adNetworkParams.getMediatorExtraData().getPlacementId(),
                createPlayer(adNetworkParams));
        return new AdFeatureManager(creativeConfig);
    }

    @Override
    public void initSession(Object adObject, @NonNull AdResponseData adResponseData) {
        AdDataSource<?> dataSource = getAdNetworkParams().getAdDataSource();
        // Without a data source no adapter is created, and adAdapter keeps its previous value.
        if (dataSource == null) return;
        // The data source is cast to AdBridge; a data source of any other type throws
        // ClassCastException here.
        this.adAdapter = new AppLovinRewardedAdapter2(adObject, getActivityClassNames(), adResponseData, AdType2.REWARDED_AD_JSON, (AdBridge) dataSource, getEventDispatcher());
    }

    public final void loadAd() {
        ad = (RewardedAdConfig4) AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }


    public static List<String> getFullscreenActivityNames() {
        List<String> activities = new ArrayList<>();
        activities.add("com.applovin.adview.AppLovinFullscreenActivity");
        activities.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return activities;
    }


    public static AdLoader createPlayer(AdNetworkParams adNetworkParams) {
        // If MaxAdUtils reports the current AppLovin SDK version as supported, the audio-track
        // player type is used, wrapped in PlayerFallbackHandler. Otherwise the media-player type
        // is used, wrapped in PlayerParams2.
        return MaxAdUtils.INSTANCE.isVersionSupported(AppLovinSdkAdapter.AppLovinCompanion.getSdkVersion())
                ? new PlayerFallbackHandler(createPlaybackParams(adNetworkParams, AdObjectType.APPLOVIN_REWARDED_JSON_AUDIO_TRACK))
                : new PlayerParams2(createPlaybackParams(adNetworkParams, AdObjectType.APPLOVIN_REWARDED_JSON_MEDIA_PLAYER));
    }

    public static PlayerParams createPlaybackParams(AdNetworkParams adNetworkParams, AdObjectType playerType) {
        return new PlayerParams(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED,
                MarkupType2.JSON,
                adNetworkParams.getScope(),
                playerType,
                Dispatchers.getDefault(),
                Dispatchers.getMain(),
                playerType.toString(),
                PlayerConfigOwner.AD,
                null);
    }


    @Override
    public void onAdDisplayed(Object adObject) {
        // Only an Activity has a player view to attach; the handler passes the MAX ad itself.
        if (adObject instanceof Activity) attachPlayerView((Activity) adObject);
    }


    public final void attachPlayerView(Activity activity) {
        notifyDisplayed(activity);
        // The keys come from the JSON markup player config. The view found under the activity for
        // these keys is reported as player data; if none matches, nothing is sent.
        String[] playerKeys = ad.getPlayerConfig(MarkupType2.JSON, PlayerConfigOwner.AD).getPlayerViewPackageKeys().toArray(new String[0]);
        View view = ViewTreeSearch.findViewByPackage(activity, playerKeys);
        if (view != null) {
            getEventDispatcher().post(AdEventType.ON_AD_PLAYER_DATA_READY, view);
        }
    }

    @Override
    public Object extractAdContent(Object adObject, String type) {
        // The ad object serves as its own content, whatever type is requested.
        return adObject;
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        attachPlayerView(activity);
    }

    @Override
    public JSONObject buildVerificationJson(Object adObject) {
        // Relies on initSession having set adAdapter.
        AdDataSource<?> dataHolder = adAdapter.getDataHolder();
        if (dataHolder == null) {
            return null;
        }
        Object data = dataHolder.getData();
        // Non-null data is cast to JSONObject, so a holder that stores another type throws
        // ClassCastException.
        return data != null ? (JSONObject) data : null;
    }

    public final void notifyDisplayed(Object adObject) {
        // The event is tagged as a JSON WebView event and credited to this class's onAdDisplayed,
        // whichever path called it.
        getTrackers().track(new DisplayEvent(
                getAdNetworkParams().getScope(),
                AdObjectType.APPLOVIN_REWARDED_JSON_WEBVIEW,
                adObject,
                ad.getWebViewConfig().getJsonMD(),
                webViewTracker,
                AppLovinRewardedAdapter3.class,
                "onAdDisplayed",
                null
        ));
    }

    @Override
    public Object resolveAdObject(Object wrapperProxy) {
        // Always null; this adapter resolves no wrapped ad object.
        return null;
    }

    @Override
    public void releaseResources() {
        onCleanup();
        super.releaseResources();
    }

    public void onCleanup() {
        // Both checks let cleanup run safely when no config was loaded or the config has no
        // rewarded details.
        if (ad != null && ad.getRewardedDetails() != null) {
            mediaCache.cleanRewardedCache(ad.getRewardedDetails(), getAdNetworkParams().getMediatorExtraData());
        }
    }
}
