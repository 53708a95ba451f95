/*
 * Checks the edge paths that the Net15 jobs rest on: failures passing through the wrappers, a MAX
 * banner won by AppLovin for which no verifier exists, the MAX Unity plug-in version choosing a
 * bridge, and URL collection from plain text fields. It uses the same merged backend as
 * Net15JobsTest. publisher is a field here, so every listener within a test appends to one list
 * and the order across networks can be asserted as a whole.
 */
package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.mediators.ironsource.interstitial.IronsourceInterstitialAd;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.haeg.unity.MaxIntegrationHelper;
import o.haeg.unity.MaxUnityBinder;
import o.haeg.unity.MaxV2Setup;
import p.haeg.adnetwork.ObjectResolver;
import p.haeg.backend.HaegBackend;

/** The rules and error paths that the AppLovin/MAX, LevelPlay and Unity bridge jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class Net15RulesTest extends HaegJobs {
    /**
     * This is one list per test instance. In failuresArePassedOnToThePublisher the MAX and
     * LevelPlay listeners both append to it, which lets a single exact assertion cover both
     * networks.
     */
    private final List<String> publisher = new CopyOnWriteArrayList<>();

    @Override
    protected HaegBackend startBackend() throws Exception {
        return Net15Host.startBackend();
    }

    /** A load that fails, or a show before the ad is ready, reaches the publisher's listener; nothing is verified. */
    @Test
    public void failuresArePassedOnToThePublisher() throws Exception {
        MaxInterstitialAd maxAd = new MaxInterstitialAd("max-unit", null, activity);
        // analyze is null, so no analyze listener is attached. Only the publisher's callbacks are
        // observed.
        maxAd.setListener(AppHarbr.addInterstitial(AdSdk.MAX, maxAd, new MaxAdListener() {
            public void onAdLoaded(MaxAd ad) { publisher.add("MAX loaded"); }
            public void onAdDisplayed(MaxAd ad) { }
            public void onAdHidden(MaxAd ad) { }
            public void onAdClicked(MaxAd ad) { }
            public void onAdLoadFailed(String unit, MaxError error) { publisher.add("MAX load failed " + unit); }
            public void onAdDisplayFailed(MaxAd ad, MaxError error) { publisher.add("MAX display failed " + error.getCode()); }
        }, null));
        // "no ad" is not a valid served ad, so the load fails and the wrapper must pass
        // onAdLoadFailed through with the unit name.
        maxAd.loadAd("no ad");
        HaegHost.waitFor(() -> publisher.contains("MAX load failed max-unit"));
        maxAd.showAd(activity);
        // A show with no loaded ad fails with code -23, and that failure must also reach the
        // publisher.
        HaegHost.waitFor(() -> publisher.contains("MAX display failed -23"));

        IronSource.setLevelPlayInterstitialListener(AppHarbr.addInterstitial(AdSdk.IRONSOURCE, new IronsourceInterstitialAd("lp-placement"),
                new LevelPlayInterstitialListener() {
                    public void onAdReady(AdInfo info) { publisher.add("LevelPlay ready"); }
                    public void onAdLoadFailed(IronSourceError error) { publisher.add("LevelPlay load failed " + error.getErrorCode()); }
                    public void onAdOpened(AdInfo info) { }
                    public void onAdShowSucceeded(AdInfo info) { }
                    public void onAdShowFailed(IronSourceError error, AdInfo info) { }
                    public void onAdClicked(AdInfo info) { }
                    public void onAdClosed(AdInfo info) { }
                }, null));
        // An empty array holds no bids, so the LevelPlay load fails, with error code 509.
        IronSource.loadInterstitial("[]");
        HaegHost.waitFor(() -> publisher.contains("LevelPlay load failed 509"));

        // The exact list checks that the failures arrived in call order and that no loaded or
        // ready callback slipped in.
        assertEquals(List.of("MAX load failed max-unit", "MAX display failed -23", "LevelPlay load failed 509"), publisher);
        // No failed path may have posted anything to /api/init.
        assertTrue(backend.posted("/api/init").isEmpty());
    }

    /** No AppLovin banner verifier exists (AdNetworkFactory2 has no APPLOVIN BANNER case): the app is told so. */
    @Test
    public void maxBannerIsWrappedAndAnAppLovinWinIsReportedUnsupported() throws Exception {
        MaxAdView banner = new MaxAdView("max-banner-unit", MaxAdFormat.BANNER, null, activity);
        // The banner is placed in the activity's content view before loading, as a host app shows
        // a banner.
        activity.setContentView(banner);
        banner.setListener(AppHarbr.addBannerView(AdSdk.MAX, banner, new MaxAdViewAdListener() {
            public void onAdLoaded(MaxAd maxAd) { publisher.add("loaded " + maxAd.getCreativeId()); }
            public void onAdDisplayed(MaxAd maxAd) { }
            public void onAdHidden(MaxAd maxAd) { }
            public void onAdClicked(MaxAd maxAd) { }
            public void onAdLoadFailed(String unit, MaxError error) { publisher.add("failed"); }
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) { }
            public void onAdExpanded(MaxAd maxAd) { }
            public void onAdCollapsed(MaxAd maxAd) { }
        }, analyze));
        banner.loadAd(Net15Host.read("applovin_ad.json"));
        HaegHost.waitFor(() -> publisher.contains("loaded applovin-creative-7"));
        // The test waits for the first analyze result, then asserts below that it is the only one.
        HaegHost.waitFor(() -> !heard.isEmpty());

        assertEquals(List.of("loaded applovin-creative-7"), publisher);
        // The winner is reported as network NONE with the unsupported result, and this is the only
        // thing heard.
        assertEquals(List.of("NONE BANNER NOT_ANALYZED_UNSUPPORTED_AD_NETWORK_OR_VERSION_MISMATCH"), heard);
        assertTrue(backend.posted("/api/init").isEmpty());
    }

    /** The MAX Unity plug-in's version picks the bridge: v2 setup when it has one, the v1 binder when it can't be read. */
    @Test
    public void maxPluginVersionPicksTheBridge() {
        // getInstance reads the plug-in version and picks the adapter as it starts up.
        MaxIntegrationHelper.getInstance();
        assertEquals("8.0.0", MaxIntegrationHelper.version);
        assertTrue(MaxIntegrationHelper.adapter instanceof MaxV2Setup);
        // Forcing the version to "0.0.0" and selecting again shows that the v1 binder is chosen.
        MaxIntegrationHelper.version = "0.0.0";
        MaxIntegrationHelper.selectAdapter();
        assertTrue(MaxIntegrationHelper.adapter instanceof MaxUnityBinder);
        // The real version is read back and the adapter selected again, so the static fields are
        // not left holding the forced version or the v1 binder.
        MaxIntegrationHelper.readMaxVersion();
        MaxIntegrationHelper.selectAdapter();
    }

    /** A creative URL held in a plain text field (the bid data of Unity Ads, winner of LevelPlay's auction) is collected. */
    @Test
    public void urlsInTextFieldsAreCollected() throws Exception {
        // Only Unity Ads' bid, index 1 of the resource, is loaded, so it wins and its bid data is
        // held from the IronSource singleton.
        IronSource.loadInterstitial(new JSONArray().put(new JSONArray(Net15Host.read("levelplay_ads.json")).get(1)).toString());
        // The URLs are collected by walking the objects reachable from IronSourceObject, down to
        // the depth passed in.
        Set<String> urls = ObjectResolver.extractUrls(IronSourceObject.getInstance(), 4);
        assertTrue(urls.toString(), urls.contains("https://cdn.unityads.example/creative.mp4?creativeId=unity-creative-42"));
    }
}
