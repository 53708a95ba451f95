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
    public AppLovinAdUnit interstitialAd;

    /**
     * The features object comes from a static builder because it is needed in the super call,
     * before any instance field exists.
     */
    public ApplovinInterstitialVastAd(AdNetworkParams adNetworkParams) {
        super(adNetworkParams, buildAdRequest(adNetworkParams));
        this.eventTracker = new EventTracker(adNetworkParams.getAdResponse().getSdk());
        // trackPlayerView and trackImpression dereference interstitialAd, so it is fetched before
        // handleAdResult starts processing the result.
        initInterstitialAd();
        handleAdResult(adNetworkParams.getAdObject(), adNetworkParams.getAdResponse(), null);
    }

    public static AdNetworkFeatures buildAdRequest(AdNetworkParams adNetworkParams) {
        // The lifecycle tracker receives both fullscreen activity class names, together with the
        // SDK and placement id taken from the ad response.
        return new AdNetworkFeatures(new LifecycleTracker(adNetworkParams.getContext(), adNetworkParams.getEventHandler(), AdSdk.APPLOVIN, getFullscreenActivities(), AdFormat.INTERSTITIAL, adNetworkParams.getAdResponse().getSdk(), adNetworkParams.getAdResponse().getPlacementId(), buildPlayerConfig(adNetworkParams)));
    }

    public static AdLoader buildPlayerConfig(AdNetworkParams adNetworkParams) {
        // The player works on the default dispatcher and the main dispatcher, and the audio-track
        // object type's string form also serves as its key.
        return new PlayerFallbackHandler(new PlayerParams(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL, PlayerType.VAST, adNetworkParams.getEventHandler(), AdObjectType.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK, Dispatchers.getDefault(), Dispatchers.getMain(), AdObjectType.APPLOVIN_INTERSTITIAL_VAST_AUDIO_TRACK.toString(), PlayerConfigOwner.AD,null));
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
        View v = ViewTreeSearch.findViewByPackage(activity, interstitialAd.getPlayerConfig(PlayerType.VAST).getPlayerViewPackageKeys().toArray(new String[0]));
        if (v != null) {
            getEventBus().post(AdEventType.ON_AD_PLAYER_DATA_READY, v);
        }
        // The display is tracked whether or not the player view was found, as long as the activity
        // is non-null.
        getDisplayTracker().track(new DisplayEvent(getAdWrapper().getAdInstance(), AdObjectType.APPLOVIN_INTERSTITIAL_VAST_WEBVIEW, activity, interstitialAd.getAdUnitConfig().getVastMD(), blockingEngine, ApplovinInterstitialVastAd.class, "onAdDisplayed", null));
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // The parent attaches the activity first, and then the player view is searched for in it.
        trackPlayerView(activity);
    }

    @Override
    public void onAdLoaded(Object o) {
        handleAdLoaded(o);
    }

    @Override
    public void trackImpression() {
        eventTracker.track(interstitialAd.getTrackingKey(), getAdWrapper().getAdType());
    }

    public final void initInterstitialAd() {
        // The cast throws ClassCastException if the registry holds another type for
        // APPLOVIN/INTERSTITIAL.
        interstitialAd = (AppLovinAdUnit) AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }

    @Override
    public void onAdContentLoaded(Object result, AdResponseData cacheInfoData) {
        // getAdWrapper() is evaluated before adWrapper is reassigned, so the new wrapper keeps the
        // old bridge. A null bridge throws NullPointerException here.
        adWrapper = new AppLovinAd(result, getViewReference(), cacheInfoData, AdType2.INTERSTITIAL_VAST, Objects.requireNonNull(getAdWrapper().getAdBridge()), getEventBus());
    }
}
