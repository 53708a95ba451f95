/*
 * Verifies AppLovin interstitial ads whose content arrives as JSON. The constructor first builds
 * an AdNetworkFeatures config holding the AppLovin full-screen activity names and a player handler
 * for the JSON audio track. It then creates an EventTracker for the ad unit, looks up the
 * interstitial format handler and starts the session. onAdDisplayed keeps the shown ad weakly.
 * When a player activity is attached, both the activity and that ad are reported as display
 * events, and any matching player view is published on the event bus. release drops the weak
 * reference.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.View;

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public class AppLovinInterstitialController extends BaseVerifiedAdapter {
    public final EventTracker eventTracker;
    public AppLovinAdUnit interstitialAdapter;
    public WeakReference<Object> displayedAdRef;

    public AppLovinInterstitialController(AdNetworkParams adNetworkParams) {
        // createAdConfig is static because it runs inside the super() arguments, before any
        // instance method may be called.
        super(adNetworkParams, createAdConfig(adNetworkParams));

        this.eventTracker = new EventTracker(adNetworkParams.getConfig().getAdUnitId());
        // interstitialAdapter is resolved before the session starts. trackAdLoaded,
        // onActivityDisplayed and reportWebViewEvent all dereference it without a null check.
        initInterstitialAdapter();
        initSessionAndStart(adNetworkParams.getAdObject(), adNetworkParams.getConfig(), null);
    }

    public static AdNetworkFeatures createAdConfig(AdNetworkParams adNetworkParams) {
        AdLoader audioTrackParams = createAudioTrackParams(adNetworkParams);
        LifecycleTracker configParams = new LifecycleTracker(adNetworkParams.getEnvironment(), adNetworkParams.getAdKey(),
                AdSdk.APPLOVIN, getPlayerActivityNames(), AdFormat.INTERSTITIAL, adNetworkParams.getConfig().getAdUnitId(),
                adNetworkParams.getConfig().getMediation(), audioTrackParams);
        return new AdNetworkFeatures(configParams);
    }

    public static AdLoader createAudioTrackParams(AdNetworkParams adNetworkParams) {
        // Describes the JSON audio-track object of AppLovin interstitials with the default and
        // main coroutine dispatchers. It is wrapped in PlayerFallbackHandler and passed to the
        // config as its AdLoader.
        PlayerParams playerParams = new PlayerParams(
                AdSdk.APPLOVIN, AdFormat.INTERSTITIAL,
                MarkupType2.JSON, adNetworkParams.getAdKey(),
                AdObjectType.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK,
                Dispatchers.getDefault(), Dispatchers.getMain(),
                AdObjectType.APPLOVIN_INTERSTITIAL_JSON_AUDIO_TRACK.toString(),
                PlayerConfigOwner.AD, null);
        return new PlayerFallbackHandler(playerParams);
    }

    public static List<String> getPlayerActivityNames() {
        // Full-screen activity class names passed into the lifecycle config. A new list is built
        // on each call.
        List<String> activityNames = new ArrayList<>();
        activityNames.add("com.applovin.adview.AppLovinFullscreenActivity");
        activityNames.add("com.applovin.adview.AppLovinFullscreenThemedActivity");
        return activityNames;
    }

    @Override
    public JSONObject buildVerificationJson(Object realAdObject) {
        AdDataSource dataSource = adAdapter.getDataSource();
        // Returns null when there is no data source or no data. Any other data is cast, and a
        // non-JSONObject throws ClassCastException.
        if (dataSource == null) return null;
        Object data = dataSource.getData();
        return data != null ? (JSONObject) data : null;
    }

    @Override
    public void trackAdLoaded() {
        eventTracker.track(interstitialAdapter.getEventConfig(), getAdNetworkParams().getConfig());
    }

    public final void initInterstitialAdapter() {
        interstitialAdapter = (AppLovinAdUnit) AdSdkRegistry.getInstance()
                .getFormatHandler(AdSdk.APPLOVIN, AdFormat.INTERSTITIAL);
    }

    public final void onActivityDisplayed(Activity newActivity) {
        if (newActivity == null) return;

        reportWebViewEvent(newActivity, "onAdDisplayed");
        // Searches the activity's view tree for a view matching the JSON player config's package
        // keys. An event is published only if such a view is found.
        View playerView = ViewTreeSearch.findViewByPackage(newActivity,
                interstitialAdapter.getPlayerConfig(MarkupType2.JSON)
                        .getPlayerViewPackageKeys()
                        .toArray(new String[0]));

        if (playerView != null) {
            getEventBus().publish(AdEventType.ON_AD_PLAYER_DATA_READY, playerView);
        }

        // Also reports the ad recorded by onAdDisplayed, if it has not been garbage-collected.
        if (displayedAdRef != null) {
            Object displayedAd = displayedAdRef.get();
            if (displayedAd != null) {
                reportWebViewEvent(displayedAd, "onAdDisplayed");
            }
        }
    }

    @Override
    public void initSession(Object mediationAd, AdRequest adRequest) {
        AdDataSource adDataSource = getAdNetworkParams().getDataSource();
        // With no data source, no adAdapter is built here. Otherwise the data source must also be
        // an AdBridge, or the cast fails.
        if (adDataSource == null) return;

        adAdapter = new AppLovinAd(mediationAd, getAdListener(), adRequest,
                AdType2.INTERSTITIAL_AD_JSON, (AdBridge) adDataSource, getEventBus());
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Every attached activity is run through the display handling after the base class has
        // processed it.
        onActivityDisplayed(activity);
    }

    public final void reportWebViewEvent(Object webView, String action) {
        // The JSON metadata value is unboxed with intValue, so a null value would throw
        // NullPointerException.
        getEventReporter().report(new DisplayEvent(getAdNetworkParams().getAdKey(),
                AdObjectType.APPLOVIN_INTERSTITIAL_JSON_WEBVIEW, webView, interstitialAdapter.getMetadata().getJsonMD().intValue(), webViewTracker, AppLovinInterstitialController.class, action, null));
    }

    @Override
    public Object extractAdContent(Object mediationAd, String adUnitId) {
        reportWebViewEvent(mediationAd, "onAdLoadedExcludeData");
        return mediationAd;
    }

    @Override
    public Object resolveAdObject(Object mediationAd) {
        return null;
    }

    @Override
    public void onAdDisplayed(Object mediationAd) {
        // Held weakly so the controller does not keep a shown ad alive. A later activity attach
        // reads it back.
        displayedAdRef = new WeakReference<>(mediationAd);
        handleAdDisplayed(mediationAd);
    }

    @Override
    public void release() {
        super.release();
        if (displayedAdRef != null) {
            // Clears the reference and nulls the field, so onActivityDisplayed skips the ad report
            // after release.
            displayedAdRef.clear();
            displayedAdRef = null;
        }
    }
}
