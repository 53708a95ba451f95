/*
 * Tests how mediations that integrate the SDK directly get their winning network's ad verified,
 * one mediation and winner pair per test. Each test builds the winner's ad from a fixture read
 * through Net16Host and registers the mediation's own ad with AppHarbr. It then passes the
 * returned BaseAdapter handler to loaded and shown, which call verifyAd and then notifyAdDisplayed
 * in that order. Results are checked in two places: the impression the backend received, fetched
 * by creative id through the inherited verifiedImpression, and the strings collected in the
 * inherited heard list. The quality listener and other parts of the host also add strings to
 * heard.
 */
package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.appharbr.sdk.adapter.AdQualityListener;
import com.appharbr.sdk.configuration.AHSdkConfiguration;
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;

import com.chartboost.sdk.ads.Rewarded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.inmobi.ads.InMobiInterstitial;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.moloco.sdk.publisher.FullscreenAd;

import io.bidmachine.BannerView;
import sg.bigo.ads.api.RewardVideoAd;
import io.bidmachine.CreativeFormat;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.protobuf.rendering.Rendering;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p.haeg.adnetwork.BaseAdapter;
import p.haeg.adnetwork.MediationEventListener;
import p.haeg.backend.HaegBackend;

/**
 * One test per mediation that integrates the SDK directly, as the mediation runs it: it hands AppHarbr its ad, gets
 * the SDK's handler back, and hands that handler the winning network's ad when it is loaded and when it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Net16MediatorsTest extends HaegJobs {
    /** What the mediation hears back about the winner's ad. */
    private final AdQualityListener quality = new AdQualityListener() {
        // Records the winner's network as its AdSdk constant, so the entry reads like "verified
        // FACEBOOK" and matches the string that assertVerifiedOnLoad builds from the winner.
        public void onAdVerified(Object ad, AdFormat format, int networkId, String method, long bidderId) {
            heard.add("verified " + AdSdk.valueFrom(networkId));
        }
        // No test here expects an incident, so an entry added by this method would make the exact
        // list check in mediationHearsWhyAWinnersAdIsNotVerified fail.
        public void onAdIncident(Object ad, AdFormat format, String creativeId, int networkId, String name, String domain, AdBlockReason[] block, AdBlockReason[] report, long bidderId) {
            heard.add("incident " + creativeId);
        }
        public void onAdIncidentOnDisplay(Object ad, AdFormat format, String creativeId, int networkId, String name, String domain, AdBlockReason[] block, AdBlockReason[] report, long bidderId) {
            heard.add("incident on display " + creativeId);
        }
        // Records only the reason. For example, a winner the mediation does not support adds "not
        // verified AD_NETWORK_NOT_SUPPORTED".
        public void onAdNotVerified(Object ad, AdFormat format, DirectMediationAdNotVerifyReason reason, int networkId, String method, long bidderId) {
            heard.add("not verified " + reason);
        }
    };

    @Override
    protected HaegBackend startBackend() throws Exception {
        // The backend for these tests comes from Net16Host rather than from the superclass's
        // default.
        return Net16Host.startBackend();
    }

    /** The mediation's part when the winner's ad is loaded: it hands it to the SDK's handler. */
    private BaseAdapter loaded(BaseAdapter handler, Object winnerAd, AdSdk winner, String unitId) {
        // A null handler would mean AppHarbr did not accept the mediation's ad for this format,
        // and every later step depends on having a handler.
        assertNotNull(handler);
        // The unit id is passed again, and a second id is built by joining it and the winner's
        // lower-case name with a hyphen. The MediationEventListener wraps the shared quality
        // listener so that verification callbacks reach heard.
        handler.verifyAd(winnerAd, null, winner, unitId, unitId + "-" + winner.getLowerCaseName(), null, null, null, new MediationEventListener(quality, null));
        // The condition never becomes true, so the call just pauses for its 500 ms timeout to give
        // verification time to run before the ad is shown or anything is asserted.
        HaegHost.waitFor(() -> false, 500);
        return handler;
    }

    /**
     * The winner's ad was verified on load in this mediation: its impression reached the backend with its creative id
     * and content, and the mediation and the host heard that it was verified.
     */
    private void assertVerifiedOnLoad(AdSdk mediation, AdSdk winner, AdFormat format, String creativeId, String content) throws Exception {
        JSONObject impression = verifiedImpression(winner, creativeId);
        // The impression is filed under the winner, but its "mediation" field must hold the id of
        // the mediation that ran the auction.
        assertEquals(mediation.getId(), impression.getInt("mediation"));
        assertTrue(impression.getString("content").contains(content));
        // Passing heard.toString() as the message shows everything heard if the check fails. The
        // second string must be added by the host, because the quality listener only adds entries
        // that start with "verified", "incident" or "not verified".
        assertTrue(heard.toString(), heard.containsAll(List.of("verified " + winner, winner + " " + format + " ANALYZED_SUCCESSFULLY_ON_AD_LOAD")));
    }

    /** The mediation's part for an ad it shows at once: the winner's ad is handed over as loaded, then as shown. */
    private void mediate(BaseAdapter handler, Object winnerAd, AdSdk winner, String unitId) {
        // The ad is handed over as loaded first, because that step returns the handler that shown
        // then uses.
        shown(loaded(handler, winnerAd, winner, unitId), winnerAd, winner, unitId);
    }

    /** The mediation's part when it shows the winner's ad. */
    private void shown(BaseAdapter handler, Object winnerAd, AdSdk winner, String unitId) {
        // The display notification takes the bare quality listener, while verifyAd in loaded takes
        // it wrapped in a MediationEventListener.
        handler.notifyAdDisplayed(winnerAd, null, winner, unitId, null, null, null, null, quality);
    }

    @Test
    public void appodealBannerWonByBidMachineIsVerifiedWithItsCreative() throws Exception {
        BannerView banner = new BannerView(activity);
        banner.load(new AuctionResult("bidmachine-creative-2", CreativeFormat.Banner), Net16Host.read("bidmachine_ad.html"), null);
        // The cast on null chooses among overloads of addBannerView. This banner is expected to be
        // analyzed on display rather than on load, which is why mediate also sends the display
        // step.
        mediate(AppHarbr.addBannerView(AdSdk.APPODEAL, banner, (BaseAdapter) null, analyze), banner, AdSdk.BID_MACHINE, "appodeal-banner");

        JSONObject impression = verifiedImpression(AdSdk.BID_MACHINE, "bidmachine-creative-2");
        assertEquals(AdSdk.APPODEAL.getId(), impression.getInt("mediation"));
        assertTrue(heard.toString(), heard.contains("BID_MACHINE BANNER WILL_ANALYZE_ON_DISPLAY"));
    }

    @Test
    public void xMediatorInterstitialWonByMolocoIsVerifiedWithItsCreative() throws Exception {
        FullscreenAd ad = new FullscreenAd("moloco-unit");
        ad.load(Net16Host.read("moloco_bid.json"));
        // The Moloco ad is loaded from a bid JSON fixture, and its content is expected to name the
        // Moloco CDN host.
        mediate(AppHarbr.addInterstitial(AdSdk.XMEDIATOR, ad, (BaseAdapter) null, analyze), ad, AdSdk.MOLOCO, "xmediator-interstitial");

        assertVerifiedOnLoad(AdSdk.XMEDIATOR, AdSdk.MOLOCO, AdFormat.INTERSTITIAL, "moloco-creative-4", "cdn.moloco.example");
    }

    /** A mediation's own ad object, holding the winning network's ad. */
    private static final class Placement {
        final Object winnerAd;

        Placement(Object winnerAd) {
            this.winnerAd = winnerAd;
        }
    }

    @Test
    public void graviteRewardedWonByBigoIsVerifiedWithItsCreative() throws Exception {
        RewardVideoAd ad = new RewardVideoAd();
        ad.load("bigo-creative-6", Net16Host.read("bigo_ad.xml"));
        Placement placement = new Placement(ad);
        // The Placement, not the Bigo ad, is what both AppHarbr and the handler receive.
        mediate(AppHarbr.addRewardedAd(AdSdk.GRAVITE, placement, (BaseAdapter) null, analyze), placement, AdSdk.BIGO_ADS, "gravite-rewarded");

        assertVerifiedOnLoad(AdSdk.GRAVITE, AdSdk.BIGO_ADS, AdFormat.REWARDED, "bigo-creative-6", "cdn.bigo.example");
    }

    @Test
    public void automatticRewardedWonByChartboostIsVerifiedWithItsCreative() throws Exception {
        Rewarded ad = new Rewarded("automattic-location");
        // The Chartboost creative is cached as a template map: the VAST markup is Base64-encoded
        // under "{% adm %}" with "{% encoding %}" set to "base64", and "{% crid %}" supplies the
        // creative id that the impression must carry.
        ad.cache(Map.of("{% adm %}", Base64.getEncoder().encodeToString(Net16Host.read("chartboost_ad.xml").getBytes(StandardCharsets.UTF_8)),
                "{% encoding %}", "base64", "{% crid %}", "chartboost-creative-9", "{% impression_id %}", "chartboost-imp-1"));
        mediate(AppHarbr.addRewardedAd(AdSdk.AUTOMATTIC, ad, (BaseAdapter) null, analyze), ad, AdSdk.CHARTBOOST, "automattic-rewarded");

        assertVerifiedOnLoad(AdSdk.AUTOMATTIC, AdSdk.CHARTBOOST, AdFormat.REWARDED, "chartboost-creative-9", "cdn.chartboost.example");
    }

    @Test
    public void appodealInterstitialWonByBidMachineIsVerifiedWithItsCreative() throws Exception {
        io.bidmachine.InterstitialAd ad = new io.bidmachine.InterstitialAd(activity);
        ad.load(new AuctionResult("bidmachine-creative-3", CreativeFormat.Banner), Net16Host.read("bidmachine_ad.html"), null);
        mediate(AppHarbr.addInterstitial(AdSdk.APPODEAL, ad, (BaseAdapter) null, analyze), ad, AdSdk.BID_MACHINE, "appodeal-interstitial");

        JSONObject impression = verifiedImpression(AdSdk.BID_MACHINE, "bidmachine-creative-3");
        assertEquals(AdSdk.APPODEAL.getId(), impression.getInt("mediation"));
        // Like the BidMachine banner, this HTML interstitial is expected to be analyzed on display
        // and not on load.
        assertTrue(heard.toString(), heard.contains("BID_MACHINE INTERSTITIAL WILL_ANALYZE_ON_DISPLAY"));
    }

    @Test
    public void aWinnerWhoseNameHasAnIIsVerifiedUnderATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // String.toLowerCase() without a locale turns "I" into a dotless "ı" under Turkish rules.
        // The test checks that a winner such as BID_MACHINE is still verified under this locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            io.bidmachine.InterstitialAd ad = new io.bidmachine.InterstitialAd(activity);
            ad.load(new AuctionResult("bidmachine-creative-3", CreativeFormat.Banner), Net16Host.read("bidmachine_ad.html"), null);
            mediate(AppHarbr.addInterstitial(AdSdk.APPODEAL, ad, (BaseAdapter) null, analyze), ad, AdSdk.BID_MACHINE, "appodeal-interstitial");

            verifiedImpression(AdSdk.BID_MACHINE, "bidmachine-creative-3");
        } finally {
            // The default locale is shared by the whole JVM, so restoring it keeps the Turkish
            // setting from leaking into later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void appodealRewardedWonByBidMachineIsVerifiedWithItsCreative() throws Exception {
        io.bidmachine.RewardedAd ad = new io.bidmachine.RewardedAd();
        // A video creative carries no HTML, so its markup arrives through the protobuf ad built by
        // bidMachineVideo.
        ad.load(new AuctionResult("bidmachine-creative-11", CreativeFormat.Video), null, bidMachineVideo());
        mediate(AppHarbr.addRewardedAd(AdSdk.APPODEAL, ad, (BaseAdapter) null, analyze), ad, AdSdk.BID_MACHINE, "appodeal-rewarded");

        assertVerifiedOnLoad(AdSdk.APPODEAL, AdSdk.BID_MACHINE, AdFormat.REWARDED, "bidmachine-creative-11", "cdn.bidmachine.example");
    }

    @Test
    public void appodealVastInterstitialWonByBidMachineIsVerifiedWithItsCreative() throws Exception {
        io.bidmachine.InterstitialAd ad = new io.bidmachine.InterstitialAd(activity);
        ad.load(new AuctionResult("bidmachine-creative-12", CreativeFormat.Video), null, bidMachineVideo());
        mediate(AppHarbr.addInterstitial(AdSdk.APPODEAL, ad, (BaseAdapter) null, analyze), ad, AdSdk.BID_MACHINE, "appodeal-interstitial");

        assertVerifiedOnLoad(AdSdk.APPODEAL, AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL, "bidmachine-creative-12", "cdn.bidmachine.example");
    }

    /** BidMachine's protobuf ad of a video creative: its VAST is rendered in its one phase. */
    private static com.explorestack.protobuf.adcom.Ad bidMachineVideo() throws Exception {
        // The nesting runs Ad, then AdExtension, then Rendering with one Phase, then one
        // Rendering.Ad of type "mraid" whose markup is the VAST fixture.
        return new com.explorestack.protobuf.adcom.Ad(new AdExtension(new Rendering(List.of(new Rendering.Phase(List.of(new Rendering.Ad("mraid", Net16Host.read("bidmachine_vast.xml"))))))));
    }

    @Test
    public void graviteRewardedWonByChartboostIsVerifiedWithItsCreative() throws Exception {
        Rewarded ad = new Rewarded("gravite-location");
        ad.cache(Map.of("{% adm %}", Base64.getEncoder().encodeToString(Net16Host.read("chartboost_ad.xml").getBytes(StandardCharsets.UTF_8)),
                "{% encoding %}", "base64", "{% crid %}", "chartboost-creative-10", "{% impression_id %}", "chartboost-imp-2"));
        Placement placement = new Placement(ad);
        mediate(AppHarbr.addRewardedAd(AdSdk.GRAVITE, placement, (BaseAdapter) null, analyze), placement, AdSdk.CHARTBOOST, "gravite-rewarded");

        assertVerifiedOnLoad(AdSdk.GRAVITE, AdSdk.CHARTBOOST, AdFormat.REWARDED, "chartboost-creative-10", "cdn.chartboost.example");
    }

    @Test
    public void adMostInterstitialWonByInMobiIsVerifiedWithItsCreative() throws Exception {
        InMobiInterstitial ad = new InMobiInterstitial(activity, 5678L, new InterstitialAdEventListener() { });
        ad.load("inmobi-creative-5", Net16Host.read("inmobi_ad.json"));
        // This test splits the mediate steps so that the InMobi ad can show itself between the
        // load and display notifications, as a mediation would.
        BaseAdapter handler = loaded(AppHarbr.addInterstitial(AdSdk.ADMOST, ad, (BaseAdapter) null, analyze), ad, AdSdk.INMOBI, "admost-interstitial");
        ad.show();
        shown(handler, ad, AdSdk.INMOBI, "admost-interstitial");

        JSONObject impression = verifiedImpression(AdSdk.INMOBI, "inmobi-creative-5");
        assertEquals(AdSdk.ADMOST.getId(), impression.getInt("mediation"));
        // Like the BidMachine HTML ads, this interstitial is expected to be analyzed on display.
        assertTrue(heard.toString(), heard.contains("INMOBI INTERSTITIAL WILL_ANALYZE_ON_DISPLAY"));
    }

    @Test
    public void customInterstitialWonByMetaIsVerifiedWithItsCreativeInDebugMode() throws Exception {
        // AppHarbr is initialized again with the configuration's second argument set to true. The
        // message in mediationHearsWhyAWinnersAdIsNotVerified says a custom mediation is verified
        // only in debug mode.
        AppHarbr.initialize(activity, new AHSdkConfiguration(HaegHost.API_KEY, true), null);
        InterstitialAd ad = new InterstitialAd(activity, "meta-placement-2");
        // The listener methods are left empty because results are checked through the backend and
        // heard.
        ad.loadAd(Net16Host.read("facebook_ad.json"), new AdListener() {
            public void onError(Ad ad, AdError error) { }
            public void onAdLoaded(Ad ad) { }
            public void onAdClicked(Ad ad) { }
            public void onLoggingImpression(Ad ad) { }
        });
        mediate(AppHarbr.addInterstitial(AdSdk.CUSTOM, ad, (BaseAdapter) null, analyze), ad, AdSdk.FACEBOOK, "custom-interstitial");

        JSONObject impression = verifiedImpression(AdSdk.FACEBOOK, "meta-creative-8");
        assertEquals(AdSdk.CUSTOM.getId(), impression.getInt("mediation"));
        assertTrue(heard.toString(), heard.containsAll(List.of("verified FACEBOOK", "FACEBOOK INTERSTITIAL ANALYZED_SUCCESSFULLY_ON_AD_LOAD")));
    }

    @Test
    public void mediationHearsWhyAWinnersAdIsNotVerified() throws Exception {
        InterstitialAd ad = new InterstitialAd(activity, "meta-placement-3");
        ad.loadAd(Net16Host.read("facebook_ad.json"), null);
        BaseAdapter custom = AppHarbr.addInterstitial(AdSdk.CUSTOM, ad, (BaseAdapter) null, analyze);
        MediationEventListener events = new MediationEventListener(quality, null);
        // Without the debug setup, both verifyAd calls return DO_NOT_WAIT straight away instead of
        // asking the mediation to wait.
        assertEquals(VerificationStatus.DO_NOT_WAIT, custom.verifyAd(ad, null, AdSdk.FACEBOOK, "custom-unit", null, null, null, null, events));
        BaseAdapter appodeal = AppHarbr.addBannerView(AdSdk.APPODEAL, ad, (BaseAdapter) null, analyze);
        // Here a Meta ad is registered as an Appodeal banner, but KIDOZ is named as the winner.
        assertEquals(VerificationStatus.DO_NOT_WAIT, appodeal.verifyAd(ad, null, AdSdk.KIDOZ, "appodeal-unit", null, null, null, null, events));

        HaegHost.waitFor(() -> false, 1000);
        // The two calls together must produce exactly one callback, and it must carry
        // AD_NETWORK_NOT_SUPPORTED. An extra entry of any kind makes this check fail.
        assertEquals("a custom mediation is verified only in debug mode", List.of("not verified AD_NETWORK_NOT_SUPPORTED"), heard);
        // Neither call may lead to a post to /api/init on the backend.
        assertTrue(backend.posted("/api/init").isEmpty());
    }

    @Test
    public void appodealBannerWonByIronSourceIsVerifiedWithItsCreative() throws Exception {
        IronSourceBannerLayout banner = new IronSourceBannerLayout(activity);
        banner.load("ironsource-creative-15", Net16Host.read("bid_banner.html"));
        mediate(AppHarbr.addBannerView(AdSdk.APPODEAL, banner, (BaseAdapter) null, analyze), banner, AdSdk.IRONSOURCE, "appodeal-banner");

        JSONObject impression = verifiedImpression(AdSdk.IRONSOURCE, "ironsource-creative-15");
        // This test checks only the impression's mediation id, not any strings in heard.
        assertEquals(AdSdk.APPODEAL.getId(), impression.getInt("mediation"));
    }
}
