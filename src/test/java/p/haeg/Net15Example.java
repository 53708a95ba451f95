package p.haeg;

import android.app.Activity;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.listeners.AHAnalyze;
import com.appharbr.sdk.engine.listeners.AdAnalyzedInfo;
import com.appharbr.sdk.engine.listeners.AdIncidentInfo;
import com.appharbr.sdk.engine.mediators.ironsource.interstitial.IronsourceInterstitialAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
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
 */
@RunWith(RobolectricTestRunner.class)
public class Net15Example {
    /** Prints each ad that AppHarbr analyzed or blocked. */
    static final AHAnalyze PRINTER = new AHAnalyze() {
        @Override
        public void onAdAnalyzed(AdAnalyzedInfo info) {
            System.out.println("analyzed: " + info.getAdNetwork() + " " + info.getAdFormat() + " " + info.getUnitId() + " " + info.getResult());
        }

        @Override
        public void onAdBlocked(AdIncidentInfo info) {
            System.out.println("blocked: " + info);
        }
    };

    @Test
    public void run() throws Exception {
        try (HaegBackend backend = Net15Host.startBackend()) {
            System.out.println("initialized: " + HaegHost.initialize(RuntimeEnvironment.getApplication()));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            MaxInterstitialAd maxAd = new MaxInterstitialAd("max-inter-unit", null, activity);
            maxAd.setListener(AppHarbr.addInterstitial(AdSdk.MAX, maxAd, new MaxAdListener() {
                public void onAdLoaded(MaxAd ad) { System.out.println("MAX loaded: " + ad.getNetworkName() + " " + ad.getCreativeId()); }
                public void onAdDisplayed(MaxAd ad) { System.out.println("MAX displayed"); }
                public void onAdHidden(MaxAd ad) { System.out.println("MAX hidden"); }
                public void onAdClicked(MaxAd ad) { }
                public void onAdLoadFailed(String unit, MaxError error) { System.out.println("MAX load failed: " + error); }
                public void onAdDisplayFailed(MaxAd ad, MaxError error) { System.out.println("MAX display failed: " + error); }
            }, PRINTER));
            maxAd.loadAd(Net15Host.read("applovin_ad.json"));
            HaegHost.waitFor(maxAd::isReady);
            maxAd.showAd(activity);
            Net15Host.showAndClose(activity);

            IronsourceInterstitialAd levelPlayAd = new IronsourceInterstitialAd("levelplay-placement");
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
            HaegHost.waitFor(() -> false, 500);
            IronSource.showInterstitial(activity);
            Net15Host.showAndClose(activity);
            // Unity Ads' bid alone: it wins the next LevelPlay auction
            IronSource.loadInterstitial(new JSONArray().put(new JSONArray(Net15Host.read("levelplay_ads.json")).get(1)).toString());
            HaegHost.waitFor(() -> false, 500);
            IronSource.showInterstitial(activity);
            Net15Host.showAndClose(activity);
            for (String request : backend.requests) System.out.println("backend got: " + request.split("\n")[0]);
        }
    }
}
