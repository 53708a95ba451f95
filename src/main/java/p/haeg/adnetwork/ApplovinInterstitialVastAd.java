/*
 * Wraps an AppLovin interstitial VAST ad so that its loading, display and impression can be
 * tracked. The constructor hands the parent a lifecycle tracker with a VAST player fallback,
 * fetches the shared AppLovin ad unit from the registry, and then processes the ad result. When
 * the ad's activity is attached, the VAST player view is searched for in it and a display event is
 * recorded. Loaded content replaces the ad wrapper with an AppLovinAd that reuses the previous
 * wrapper's bridge.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.Dispatchers;

public class ApplovinInterstitialVastAd extends AbstractAdController {

    public final EventTracker eventTracker;
    public AppLovinInterstitialConfig interstitialAd;

    /**
     * The features object comes from a static builder because it is needed in the super call,
     * before any instance field exists.
     */
    public ApplovinInterstitialVastAd(AdNetworkParams adNetworkParams) {
        super(adNetworkParams, buildAdRequest(adNetworkParams));
        this.eventTracker = new EventTracker(adNetworkParams.getMediatorExtraData().getSdk());
        // trackPlayerView and trackImpression dereference interstitialAd, so it is fetched before
        // handleAdResult starts processing the result.
        initInterstitialAd();
        handleAdResult(adNetworkParams.getAdObject(), adNetworkParams.getMediatorExtraData(), null);
    }

    public static AdFeatureManager buildAdRequest(AdNetworkParams adNetworkParams) {
        // The lifecycle tracker receives both fullscreen activity class names, together with the
        // SDK and placement id taken from the ad response.
        return new AdFeatureManager(new AdNetworkConfig4(adNetworkParams.getEventBus(), adNetworkParams.getScope(), AdSdk.APPLOVIN, getFullscreenActivities(), AdFormat.INTERSTITIAL, adNetworkParams.getMediatorExtraData().getSdk(), adNetworkParams.getMediatorExtraData().getPlacementId(), buildPlayerConfig(adNetworkParams)));
    }

    public static AdLoader buildPlayerConfig(AdNetworkParams adNetworkParams) {
        // The player works on the default dispatcher and the main dispatcher, and the audio-track
        // object type's string form also serves as its key.
        return new PlayerFallbackHandler(new PlayerParams(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL, MarkupType2.VAST, adNetworkParams.getScope(), AdObjectType.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK, Dispatchers.getDefault(), Dispatchers.getMain(), AdObjectType.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK.toString(), PlayerConfigOwner.AD,null));
    }

    public static List<String> getFullscreenActivities() {
        // A new mutable list is built on every call, so a caller changing it does not affect later
        // calls.
        List<String> fullscreenActivities = new ArrayList<>();
        fullscreenActivities.add("com.applovin.adview.AppLovinFullscreenActivity");
        fullscreenActivities.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return fullscreenActivities;
    }

    // Looks up the VAST player view in the displayed activity and starts tracking the display.
    public final void trackPlayerView(Activity activity) {
        if (activity == null) {
            return;
        }
        // The view is looked up by the VAST player's package keys. If nothing matches, no
        // player-data event is posted.
        View v = ViewTreeSearch.findViewByPackage(activity, interstitialAd.getPlayerConfig(MarkupType2.VAST, PlayerConfigOwner.AD).getPlayerViewPackageKeys().toArray(new String[0]));
        if (v != null) {
            getEventDispatcher().post(AdEventType.ON_AD_PLAYER_DATA_READY, v);
        }
        // The display is tracked whether or not the player view was found, as long as the activity
        // is non-null.
        getTrackers().track(new DisplayEvent(getAdNetworkParams().getScope(), AdObjectType.APPLOVIN_INTERSTITIAL_VAST_WEBVIEW, activity, interstitialAd.getWebViewConfig().getVastMD(), blockingEngine, ApplovinInterstitialVastAd.class, "onAdDisplayed", null));
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // The parent attaches the activity first, and then the player view is searched for in it.
        trackPlayerView(activity);
    }

    @Override
    public void onAdLoaded(Object o) {
        super.onAdLoaded(o);
    }

    public void trackImpression() {
        eventTracker.track(interstitialAd.getCacheConfig(), getAdNetworkParams().getMediatorExtraData());
    }

    @Override
    public void releaseResources() {
        trackImpression();
        super.releaseResources();
    }

    public final void initInterstitialAd() {
        // The cast throws ClassCastException if the registry holds another type for
        // APPLOVIN/INTERSTITIAL.
        interstitialAd = (AppLovinInterstitialConfig) AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdContentLoaded(Object result, AdResponseData cacheInfoData) {
        // The data source is the bridge the factory built; a missing one throws NullPointerException here.
        adAdapter = new AppLovinAd(result, getActivityClassNames(), cacheInfoData, AdType2.INTERSTITIAL_VAST, (AdBridge) Objects.requireNonNull(getAdNetworkParams().getAdDataSource()), getEventDispatcher());
    }
}
