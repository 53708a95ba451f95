/*
 * Shows how a host app hands Google Mobile Ads objects to AppHarbr and prints what the listeners
 * hear. The SDK is initialized against a local backend. A clean banner and a block-listed banner
 * are each registered and loaded in turn. An interstitial is then loaded into an
 * AHAdMobInterstitialAd holder and shown, and a native ad is wrapped when its loader delivers it.
 * Because the SDK works in the background, each step waits a fixed 3 s before the next.
 */
package p.haeg;

import android.app.Activity;
import android.app.Application;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.listeners.AHAnalyze;
import com.appharbr.sdk.engine.listeners.AHIncident;
import com.appharbr.sdk.engine.listeners.AdAnalyzedInfo;
import com.appharbr.sdk.engine.listeners.AdIncidentInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p.haeg.backend.HaegBackend;

/**
 * The host app's part for Google Mobile Ads: a banner is handed to AppHarbr with its listener, then loaded with a
 * creative and shown; a second banner's creative links a blocked domain; an interstitial is loaded in its holder and shown; a native ad, once loaded, is handed to AppHarbr. It prints what the listeners hear.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleAdsExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (HaegBackend backend = HaegHost.startBackend()) {
            System.out.println("initialized: " + HaegHost.initialize(app));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Both banners are set up the same way; only the creative differs, and the second
            // links a block-listed domain.
            for (String creative : new String[]{GoogleAds.CLEAN_BANNER, GoogleAds.BLOCKED_BANNER}) {
                AdView banner = new AdView(activity);
                banner.setAdUnitId("banner-unit");
                banner.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        System.out.println("publisher listener: banner loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        System.out.println("publisher listener: banner failed " + error.getMessage());
                    }
                });
                // The SDK gets the banner and the publisher's own listener; PrintingListener hears
                // blocks, incidents and analysis results.
                AppHarbr.addBannerView(AdSdk.ADMOB, banner, banner.getAdListener(), new PrintingListener());
                activity.setContentView(banner);
                banner.loadAd(new AdRequest.Builder().setAdString(creative).build());
                // The condition is never true, so this only waits the full 3 s for the load and
                // its checks; waitFor returns on timeout without failing.
                HaegHost.waitFor(() -> false, 3000);
            }
            AHAdMobInterstitialAd interstitial = new AHAdMobInterstitialAd();
            // AppHarbr.addInterstitial wraps the publisher's load callback, and the holder
            // receives the loaded ad.
            InterstitialAd.load(activity, "interstitial-unit", new AdRequest.Builder().setAdString(GoogleAds.CLEAN_BANNER).build(),
                    AppHarbr.addInterstitial(AdSdk.ADMOB, interstitial, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            System.out.println("publisher listener: interstitial loaded");
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    System.out.println("publisher listener: interstitial shown");
                                }
                            });
                        }
                    }, new PrintingListener()));
            // Waits up to 3 s for the holder to get the ad; if it's still null, show() below
            // throws.
            HaegHost.waitFor(() -> interstitial.getAdMobInterstitialAd() != null, 3000);
            interstitial.getAdMobInterstitialAd().show(activity);
            HaegHost.waitFor(() -> false, 3000);
            AdListener nativeListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    System.out.println("publisher listener: native ad loaded");
                }
            };
            // A one-element array lets the loader's lambda keep the wrapper that addNativeAd
            // returns.
            Object[] nativeAd = new Object[1];
            new AdLoader.Builder(activity, "native-unit")
                    .forNativeAd(ad -> nativeAd[0] = AppHarbr.addNativeAd(AdSdk.ADMOB, ad, (Object) nativeListener, new PrintingListener()))
                    .withAdListener(nativeListener).build()
                    .loadAd(new AdRequest.Builder().setAdString(GoogleAds.BLOCKED_NATIVE).build());
            HaegHost.waitFor(() -> false, 3000);
            // Prints whether addNativeAd returned a wrapper for the loaded ad.
            System.out.println("native ad watched: " + (nativeAd[0] != null));
        }
    }

    /** The host's quality listener: prints what it hears. */
    static class PrintingListener implements AHIncident, AHAnalyze {
        @Override
        public void onAdBlocked(AdIncidentInfo info) {
            // The block reasons are an array, printed through Arrays.toString with the creative
            // id.
            System.out.println("blocked: " + java.util.Arrays.toString(info.getBlockReasons()) + " creative " + info.getCreativeId());
        }

        @Override
        public void onAdIncident(AdIncidentInfo info) {
            System.out.println("incident: " + java.util.Arrays.toString(info.getBlockReasons()));
        }

        @Override
        public void onAdAnalyzed(AdAnalyzedInfo info) {
            System.out.println("analyzed: " + info.getResult());
        }
    }
}
