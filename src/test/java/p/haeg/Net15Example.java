/*
 * Runs AppHarbr's interstitial wrapping for AppLovin MAX and ironSource LevelPlay, then through
 * the Unity bridges, printing what happens instead of asserting, so the tests fail only on an
 * exception. Both tests start a backend with Net15Host.startBackend, initialize the SDK, and
 * report through the shared PRINTER. In run, each wrapped listener is installed before loading, ad
 * data is read from JSON files with Net15Host.read, and every show is followed by
 * Net15Host.showAndClose. LevelPlay is loaded twice, first with the full bid list and then with
 * only its second entry. unityBridges sets the Unity statics before it asks MaxAdWatcher and
 * LevelPlayWatcher to watch.
 */
package p.haeg;

import android.app.Activity;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.AHAnalyze;
import com.appharbr.sdk.engine.listeners.AdAnalyzedInfo;
import com.appharbr.sdk.engine.listeners.AdIncidentInfo;
import com.appharbr.sdk.engine.mediators.ironsource.interstitial.IronsourceInterstitialAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.unity.MaxUnityAdManager;
import com.applovin.mediation.unity.MaxUnityPlugin;
import com.appharbr.unity.mediation.AHUnityMediators;
import com.ironsource.unity.androidbridge.AndroidBridge;
import com.unity3d.player.UnityPlayer;

import o.haeg.unity.LevelPlayWatcher;
import o.haeg.unity.MaxAdWatcher;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p.haeg.backend.HaegBackend;

/**
 * The host app's part for AppLovin MAX and ironSource LevelPlay: it hands each interstitial and its listener to
 * AppHarbr, gives the ad's mediation the listener that comes back, loads and shows the ad, and prints what it hears.
 * Then Unity's part for the two Unity bridges (MaxAdWatcher, LevelPlayWatcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Net15Example {
    /** Prints each ad that AppHarbr analyzed or blocked. */
    static final AHAnalyze PRINTER = new AHAnalyze() {
        @Override
        public void onAdAnalyzed(AdAnalyzedInfo info) {
            // Each analyzed ad prints as network, format, unit id and result, in that order.
            System.out.println("analyzed: " + info.getAdNetwork() + " " + info.getAdFormat() + " " + info.getUnitId() + " " + info.getResult());
        }

        @Override
        public void onAdBlocked(AdIncidentInfo info) {
            // The whole incident is printed through its own toString.
            System.out.println("blocked: " + info);
        }
    };

    @Test
    public void run() throws Exception {
        try (HaegBackend backend = Net15Host.startBackend()) {
            // initialize returns whether the success callback ran; here it is printed and not
            // asserted, so the test goes on either way.
            System.out.println("initialized: " + HaegHost.initialize(RuntimeEnvironment.getApplication()));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            MaxInterstitialAd maxAd = new MaxInterstitialAd("max-inter-unit", null, activity);
            // maxAd is passed to addInterstitial as the ad, and through setListener it receives
            // the listener that call returns, so the wrap is in place before loadAd.
            maxAd.setListener(AppHarbr.addInterstitial(AdSdk.MAX, maxAd, new MaxAdListener() {
                public void onAdLoaded(MaxAd ad) { System.out.println("MAX loaded: " + ad.getNetworkName() + " " + ad.getCreativeId()); }
                public void onAdDisplayed(MaxAd ad) { System.out.println("MAX displayed"); }
                public void onAdHidden(MaxAd ad) { System.out.println("MAX hidden"); }
                public void onAdClicked(MaxAd ad) { }
                public void onAdLoadFailed(String unit, MaxError error) { System.out.println("MAX load failed: " + error); }
                public void onAdDisplayFailed(MaxAd ad, MaxError error) { System.out.println("MAX display failed: " + error); }
            }, PRINTER));
            maxAd.loadAd(Net15Host.read("applovin_ad.json"));
            // Waits up to 10 seconds for isReady; showAd runs even if that time runs out.
            HaegHost.waitFor(maxAd::isReady);
            maxAd.showAd(activity);
            Net15Host.showAndClose(activity);

            IronsourceInterstitialAd levelPlayAd = new IronsourceInterstitialAd("levelplay-placement");
            // The LevelPlay listener is set once on the IronSource class, so both later loads
            // report to the same wrapped listener.
            IronSource.setLevelPlayInterstitialListener(AppHarbr.addInterstitial(AdSdk.IRONSOURCE, levelPlayAd, new LevelPlayInterstitialListener() {
                public void onAdReady(AdInfo info) { System.out.println("LevelPlay ready: " + info.getAdNetwork() + " " + info.getInstanceId()); }
                public void onAdLoadFailed(IronSourceError error) { System.out.println("LevelPlay load failed: " + error); }
                public void onAdOpened(AdInfo info) { System.out.println("LevelPlay opened"); }
                public void onAdShowSucceeded(AdInfo info) { }
                public void onAdShowFailed(IronSourceError error, AdInfo info) { System.out.println("LevelPlay show failed: " + error); }
                public void onAdClicked(AdInfo info) { }
                public void onAdClosed(AdInfo info) { System.out.println("LevelPlay closed"); }
            }, PRINTER));
            IronSource.loadInterstitial(Net15Host.read("levelplay_ads.json"));
            // A condition that is never true turns waitFor into a fixed 500 ms pause spent idling
            // the main looper, since no ready flag is checked for LevelPlay.
            HaegHost.waitFor(() -> false, 500);
            IronSource.showInterstitial(activity);
            Net15Host.showAndClose(activity);
            // Unity Ads' bid alone: it wins the next LevelPlay auction
            IronSource.loadInterstitial(new JSONArray().put(new JSONArray(Net15Host.read("levelplay_ads.json")).get(1)).toString());
            HaegHost.waitFor(() -> false, 500);
            IronSource.showInterstitial(activity);
            Net15Host.showAndClose(activity);
            // Only the first line of each recorded request is printed.
            for (String request : backend.requests) System.out.println("backend got: " + request.split("\n")[0]);
        }
    }

    /** Unity's part: it sets the bridges' listener, asks them to watch, then loads and shows through its plug-ins. */
    @Test
    public void unityBridges() throws Exception {
        try (HaegBackend backend = Net15Host.startBackend()) {
            System.out.println("initialized: " + HaegHost.initialize(RuntimeEnvironment.getApplication()));
            // The activity goes into UnityPlayer.currentActivity before the bridges are asked to
            // watch, and showAndClose below is given the same activity.
            UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
            // Both AHUnityMediators statics are set before watching begins, so PRINTER hears what
            // the bridges report.
            AHUnityMediators.isPublisherRunOnDebug = true;
            AHUnityMediators.ahAnalyze = PRINTER;

            MaxAdWatcher.watchInterstitial("unity-max-unit");
            MaxUnityAdManager maxPlugin = MaxUnityPlugin.getAdManager();
            maxPlugin.loadInterstitial("unity-max-unit", Net15Host.read("applovin_ad.json"));
            // Waits until the MAX plug-in has recorded at least one event for Unity, up to 10
            // seconds.
            HaegHost.waitFor(() -> maxPlugin.unityEvents.size() > 0);
            maxPlugin.showInterstitial("unity-max-unit");
            Net15Host.showAndClose(UnityPlayer.currentActivity);
            System.out.println("MAX plug-in told Unity: " + maxPlugin.unityEvents);
            // Watching stops with the same format and unit id that watchInterstitial was given.
            MaxAdWatcher.stopWatching(AdFormat.INTERSTITIAL, "unity-max-unit");

            LevelPlayWatcher levelPlay = new LevelPlayWatcher();
            levelPlay.watchInterstitial();
            // Prints the watcher's watching flag right after watchInterstitial.
            System.out.println("LevelPlay watched: " + levelPlay.watching.get());
            IronSource.loadInterstitial(Net15Host.read("levelplay_ads.json"));
            HaegHost.waitFor(() -> false, 500);
            IronSource.showInterstitial(UnityPlayer.currentActivity);
            Net15Host.showAndClose(UnityPlayer.currentActivity);
            // LevelPlay watching is stopped by format only; it was started without a unit id.
            levelPlay.stopWatching(AdFormat.INTERSTITIAL);
            System.out.println("LevelPlay bridge told Unity: " + AndroidBridge.getInstance().unityEvents);
        }
    }
}
