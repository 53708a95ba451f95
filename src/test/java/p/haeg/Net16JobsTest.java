/*
 * Covers the remaining networks one job at a time. Each test builds that network's ad, banner or
 * spot, hands it to AppHarbr in the form that network's integration takes, loads a served creative
 * from the net16 resources and checks the impression verified for the expected network and
 * creative id. There are three kinds of hand-off: the publisher's listener is wrapped and the
 * returned one set on the ad; AppHarbr is given the ad with a null listener, sometimes after the
 * publisher has set its own; or the test calls verifyAd and notifyAdDisplayed on the returned
 * BaseAdapter as the SDK would. The block-list tests reuse the loaders with the image host
 * swapped.
 */
package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.mediators.adcolony.interstitial.AdColonyInterstitialWrapper;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding;
import com.adsbynimbus.request.NimbusResponse;
import com.amazon.device.ads.DTBAdResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.facebook.ads.Ad;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBBannerView;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.BannerView;
import org.prebid.mobile.api.rendering.InterstitialAdUnit;
import org.prebid.mobile.api.rendering.RewardedAdUnit;
import org.prebid.mobile.api.rendering.listeners.BannerViewListener;
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener;
import org.prebid.mobile.api.rendering.listeners.RewardedAdUnitListener;
import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.interfaces.GamEventHandler;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.my.target.common.models.IAdLoadingError;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.UnityBannerSize;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.model.AdPayload;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import p.haeg.adnetwork.BaseAdapter;
import p.haeg.backend.HaegBackend;

/** One test per job of the other networks, as the host app runs it: it hands the network's ad to AppHarbr. */
@RunWith(RobolectricTestRunner.class)
public class Net16JobsTest extends HaegJobs {
    /** The shown ad, kept as the host keeps it: the SDK holds it and its web view only weakly. */
    private Object shownAd;

    /**
     * Every test here runs against the backend whose SDK config has the net16 rules appended and
     * merged in by Net16Host.
     */
    @Override
    protected HaegBackend startBackend() throws Exception {
        return Net16Host.startBackend();
    }

    @Test
    public void inMobiInterstitialIsWrappedAndSentForVerification() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        InMobiInterstitial ad = new InMobiInterstitial(activity, 1234L, null);
        // The ad is stored in the field before loading, so it stays reachable for the whole test
        // and not just while this local is in scope.
        shownAd = ad;
        // The listener AppHarbr returns is the one set on the ad, so AppHarbr sees load and
        // display before the publisher does.
        ad.setListener(AppHarbr.addInterstitial(AdSdk.INMOBI, ad, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) { publisher.add("loaded"); }
            @Override
            public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) { publisher.add("displayed"); }
        }, analyze));
        // The creative id is passed along with the served ad, so the impression can be looked up
        // by it below.
        ad.load("inmobi-creative-5", Net16Host.read("inmobi_ad.json"));
        // Showing before loaded would leave nothing to display, so the wait also orders the
        // publisher entries checked below.
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        ad.show();
        JSONObject impression = verifiedImpression(AdSdk.INMOBI, "inmobi-creative-5");
        // The ad was handed over under INMOBI itself with no mediation layer, so the mediation
        // field carries InMobi's own AdSdk id.
        assertEquals(AdSdk.INMOBI.getId(), impression.getInt("mediation"));
        assertEquals(List.of("loaded", "displayed"), publisher);
        // For this network the analysis is deferred to display, unlike the Meta and myTarget
        // interstitials, which are analyzed on load.
        assertTrue(heard.toString(), heard.contains("INMOBI INTERSTITIAL WILL_ANALYZE_ON_DISPLAY"));
    }

    @Test
    public void metaInterstitialCreativeIsFoundAndVerified() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        InterstitialAd ad = new InterstitialAd(activity, "meta-placement-1");
        // Meta takes its listener in the loadAd call, so AppHarbr's wrapper is built inline and
        // passed straight to the load.
        ad.loadAd(Net16Host.read("facebook_ad.json"), AppHarbr.addInterstitial(AdSdk.FACEBOOK, ad, new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) { publisher.add("loaded"); }
            @Override
            public void onInterstitialDisplayed(Ad ad) { publisher.add("displayed"); }
            @Override
            public void onInterstitialDismissed(Ad ad) { }
            @Override
            public void onError(Ad ad, AdError error) { publisher.add("error"); }
            @Override
            public void onAdClicked(Ad ad) { }
            @Override
            public void onLoggingImpression(Ad ad) { }
        }, analyze));
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        ad.show();
        // The verified creative id comes from the served ad resource, since no creative id is
        // given to the load.
        verifiedImpression(AdSdk.FACEBOOK, "meta-creative-8");
        assertEquals(List.of("loaded", "displayed"), publisher);
        // Here the result is analyzed on load, so the verification does not wait for the display.
        assertTrue(heard.toString(), heard.contains("FACEBOOK INTERSTITIAL ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
    }

    @Test
    public void mintegralInterstitialCreativeIsFound() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        MBInterstitialHandler ad = new MBInterstitialHandler(activity, "mtg-placement-1", "mtg-unit-1");
        // The publisher sets its own listener on the handler first. AppHarbr is given the handler
        // afterwards with a null listener, and its return value is not used.
        ad.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialLoadSuccess(MBridgeIds ids) { publisher.add("loaded"); }
            @Override
            public void onInterstitialShowSuccess(MBridgeIds ids) { publisher.add("displayed"); }
            @Override
            public void onInterstitialLoadFail(MBridgeIds ids, String message) { publisher.add("failed"); }
            @Override
            public void onInterstitialShowFail(MBridgeIds ids, String message) { }
            @Override
            public void onInterstitialClosed(MBridgeIds ids) { }
            @Override
            public void onInterstitialAdClick(MBridgeIds ids) { }
        });
        AppHarbr.addInterstitial(AdSdk.MINTEGRAL, ad, null, analyze);
        // The load takes the creative id and the served HTML, which are the same markup file the
        // Mintegral banner test uses.
        ad.load("mtg-creative-3", Net16Host.read("mintegral_ad.html"));
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        ad.show();
        // The show starts an ad activity, and showAndClose runs it through its lifecycle before
        // the impression is checked.
        Net15Host.showAndClose(activity);
        verifiedImpression(AdSdk.MINTEGRAL, "mtg-creative-3");
        assertEquals(List.of("loaded", "displayed"), publisher);
        // Analysis is deferred to display, so the impression is only expected after the show
        // above.
        assertTrue(heard.toString(), heard.contains("MINTEGRAL INTERSTITIAL WILL_ANALYZE_ON_DISPLAY"));
    }

    @Test
    public void myTargetInterstitialCreativeIsFoundAndVerified() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        com.my.target.ads.InterstitialAd ad = new com.my.target.ads.InterstitialAd(77, activity);
        // myTarget's ad takes its listener through setListener, so the wrapped listener returned
        // by AppHarbr is set there.
        ad.setListener(AppHarbr.addInterstitial(AdSdk.MYTARGET, ad, new com.my.target.ads.InterstitialAd.InterstitialAdListener() {
            @Override
            public void onLoad(com.my.target.ads.InterstitialAd ad) { publisher.add("loaded"); }
            @Override
            public void onDisplay(com.my.target.ads.InterstitialAd ad) { publisher.add("displayed"); }
            @Override
            public void onNoAd(IAdLoadingError error, com.my.target.ads.InterstitialAd ad) { publisher.add("no ad"); }
            @Override
            public void onClick(com.my.target.ads.InterstitialAd ad) { }
            @Override
            public void onDismiss(com.my.target.ads.InterstitialAd ad) { }
            @Override
            public void onVideoCompleted(com.my.target.ads.InterstitialAd ad) { }
        }, analyze));
        // The ad loads from a served response with a source label, and the creative id checked
        // below comes from that response.
        ad.loadFromResponse(Net16Host.read("mytarget_ad.json"), "mytarget-source");
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        ad.show();
        verifiedImpression(AdSdk.MYTARGET, "mytarget-banner-9");
        assertEquals(List.of("loaded", "displayed"), publisher);
        assertTrue(heard.toString(), heard.contains("MYTARGET INTERSTITIAL ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
    }

    @Test
    public void pangleInterstitialCreativeIsFoundAndVerified() throws Exception {
        List<PAGInterstitialAd> loaded = new CopyOnWriteArrayList<>();
        // Pangle has no ad object before loading: the static loadAd delivers the ad to onAdLoaded.
        // AppHarbr is therefore given the slot id string in place of an ad, and the wrapped load
        // listener.
        PAGInterstitialAd.loadAd("pangle-slot-1", Net16Host.read("pangle_ad.json"), AppHarbr.addInterstitial(AdSdk.PANGLE, "pangle-slot-1", new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) { loaded.add(ad); }
            @Override
            public void onError(int code, String message) { }
        }, analyze));
        // The test waits until the loaded ad arrives in the list, since the show below needs that
        // object.
        HaegHost.waitFor(() -> !loaded.isEmpty());
        // The ad shown is the one Pangle delivered to the load listener, not one the test built.
        loaded.get(0).show(activity);
        verifiedImpression(AdSdk.PANGLE, "pangle-creative-4");
        assertTrue(heard.toString(), heard.contains("PANGLE INTERSTITIAL ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
    }

    @Test
    public void prebidInterstitialCreativeIsFound() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        // The null third argument is the primary ad server's event handler, so Prebid has no
        // server of its own to defer to.
        InterstitialAdUnit ad = new InterstitialAdUnit(activity, "prebid-config-1", null);
        ad.setInterstitialAdUnitListener(AppHarbr.addInterstitial(AdSdk.PREBID, ad, new InterstitialAdUnitListener() {
            @Override
            public void onAdLoaded(InterstitialAdUnit unit) { publisher.add("loaded"); }
            @Override
            public void onAdDisplayed(InterstitialAdUnit unit) { publisher.add("displayed"); }
            @Override
            public void onAdFailed(InterstitialAdUnit unit, AdException e) { publisher.add("failed"); }
            @Override
            public void onAdClicked(InterstitialAdUnit unit) { }
            @Override
            public void onAdClosed(InterstitialAdUnit unit) { }
        }, analyze));
        // The bid JSON and the unit's size, 320 by 480, together make the BidResponse that the
        // unit loads and renders.
        ad.loadAd(new BidResponse(Net16Host.read("prebid_bid.json"), new AdUnitConfiguration(320, 480)));
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        ad.show();
        verifiedImpression(AdSdk.PREBID, "prebid-creative-6");
        assertEquals(List.of("loaded", "displayed"), publisher);
        // Prebid interstitials defer analysis to display, so the impression depends on the show
        // above.
        assertTrue(heard.toString(), heard.contains("PREBID INTERSTITIAL WILL_ANALYZE_ON_DISPLAY"));
    }

    @Test
    public void prebidBannerCreativeIsFound() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        // Prebid renders the banner: the primary ad server (GAM) has no banner of its own
        BannerView banner = new BannerView(activity, "prebid-config-2", new GamEventHandler("gam-banner-unit", null));
        // The banner's listener is wrapped like the interstitial's, and the returned one is set
        // with setBannerListener.
        banner.setBannerListener(AppHarbr.addBannerView(AdSdk.PREBID, banner, new BannerViewListener() {
            @Override
            public void onAdLoaded(BannerView view) { publisher.add("loaded"); }
            @Override
            public void onAdDisplayed(BannerView view) { publisher.add("displayed"); }
            @Override
            public void onAdFailed(BannerView view, AdException e) { publisher.add("failed"); }
            @Override
            public void onAdClicked(BannerView view) { }
            @Override
            public void onAdClosed(BannerView view) { }
        }, analyze));
        // The bid uses a banner size of 320 by 50, unlike the full-screen units, which use 320 by
        // 480.
        banner.loadAd(new BidResponse(Net16Host.read("prebid_banner_bid.json"), new AdUnitConfiguration(320, 50)));
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        // displayed() is called on the banner directly here, since there is no show call for a
        // banner. It drives the displayed callback checked below.
        banner.displayed();
        verifiedImpression(AdSdk.PREBID, "prebid-creative-7");
        assertEquals(List.of("loaded", "displayed"), publisher);
    }

    @Test
    public void prebidRewardedVastCreativeIsFound() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        // The rewarded unit carries a VAST creative. The load, show and assertions follow the same
        // pattern as the interstitial unit.
        RewardedAdUnit ad = new RewardedAdUnit(activity, "prebid-config-3", null);
        ad.setRewardedAdUnitListener(AppHarbr.addRewardedAd(AdSdk.PREBID, ad, new RewardedAdUnitListener() {
            @Override
            public void onAdLoaded(RewardedAdUnit unit) { publisher.add("loaded"); }
            @Override
            public void onAdDisplayed(RewardedAdUnit unit) { publisher.add("displayed"); }
            @Override
            public void onAdFailed(RewardedAdUnit unit, AdException e) { publisher.add("failed"); }
            @Override
            public void onAdClicked(RewardedAdUnit unit) { }
            @Override
            public void onAdClosed(RewardedAdUnit unit) { }
            @Override
            public void onUserEarnedReward(RewardedAdUnit unit) { }
        }, analyze));
        ad.loadAd(new BidResponse(Net16Host.read("prebid_rewarded_bid.json"), new AdUnitConfiguration(320, 480)));
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        ad.show();
        verifiedImpression(AdSdk.PREBID, "prebid-creative-8");
        assertEquals(List.of("loaded", "displayed"), publisher);
    }

    @Test
    public void yandexInterstitialCreativeIsFound() throws Exception {
        // The Yandex ad is built with its served JSON already attached, so no load call or load
        // callback takes place.
        com.yandex.mobile.ads.interstitial.InterstitialAd ad = new com.yandex.mobile.ads.interstitial.InterstitialAd("yandex-unit-1", Net16Host.read("yandex_ad.json"));
        shownAd = ad;
        // Yandex's SDK verifies through AppHarbr itself: it hands the handler its loaded ad, then the ad as shown
        BaseAdapter handler = AppHarbr.addInterstitial(AdSdk.YANDEX, ad, (BaseAdapter) null, analyze);
        // The arguments are the ad, the verified network, the unit id given twice, and nulls for
        // what this job does not supply. This is the call the SDK makes once the ad has loaded.
        handler.verifyAd(ad, null, AdSdk.YANDEX, "yandex-unit-1", "yandex-unit-1", null, null, null, null);
        ad.show(activity);
        // The display notification follows the show, as the SDK would send it. This display-time
        // analysis matches the on-display result checked below.
        handler.notifyAdDisplayed(ad, null, AdSdk.YANDEX, "yandex-unit-1", null, null, null, null, null);
        // showAndClose closes the ad activity that the show started.
        Net15Host.showAndClose(activity);
        verifiedImpression(AdSdk.YANDEX, "yandex-creative-2");
        assertTrue(heard.toString(), heard.contains("YANDEX INTERSTITIAL WILL_ANALYZE_ON_DISPLAY"));
    }

    @Test
    public void yandexRewardedCreativeIsFound() throws Exception {
        com.yandex.mobile.ads.rewarded.RewardedAd ad = new com.yandex.mobile.ads.rewarded.RewardedAd("yandex-unit-2", Net16Host.read("yandex_rewarded.json"));
        shownAd = ad;
        // as for the interstitial, Yandex's SDK hands the handler its loaded ad
        BaseAdapter handler = AppHarbr.addRewardedAd(AdSdk.YANDEX, ad, (BaseAdapter) null, analyze);
        // Only verifyAd is called, because the rewarded ad is analyzed on load, as the check below
        // confirms. No show or display call is needed.
        handler.verifyAd(ad, null, AdSdk.YANDEX, "yandex-unit-2", "yandex-unit-2", null, null, null, null);
        verifiedImpression(AdSdk.YANDEX, "yandex-creative-4");
        assertTrue(heard.toString(), heard.contains("YANDEX REWARDED ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
    }

    @Test
    public void vungleRewardedCreativeIsFoundAndVerified() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        com.vungle.ads.RewardedAd ad = new com.vungle.ads.RewardedAd(activity, "vungle-placement-1");
        // Vungle ads take a BaseAdListener, so a single wrapped listener shape serves the
        // rewarded, interstitial and banner tests.
        ad.setAdListener(AppHarbr.addRewardedAd(AdSdk.VUNGLE, ad, vungleListener(publisher), analyze));
        // The ad loads from an AdPayload built in code, not from a string, so the creative id
        // vungle-creative-7 is fixed by vungleAdvertisement.
        ad.load(vungleAdvertisement());
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        // play() triggers onAdStart, which is recorded as "started". The exact list below checks
        // that it follows "loaded".
        ad.play();
        verifiedImpression(AdSdk.VUNGLE, "vungle-creative-7");
        assertEquals(List.of("loaded", "started"), publisher);
        assertTrue(heard.toString(), heard.contains("VUNGLE REWARDED ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
    }

    @Test
    public void vungleInterstitialCreativeIsFound() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        com.vungle.ads.InterstitialAd ad = new com.vungle.ads.InterstitialAd(activity, "vungle-placement-3");
        shownAd = ad;
        ad.setAdListener(AppHarbr.addInterstitial(AdSdk.VUNGLE, ad, vungleListener(publisher), analyze));
        ad.load(vungleAdvertisement());
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        ad.play();
        // The interstitial's play starts an ad activity, which showAndClose finishes. The rewarded
        // test above does not call it.
        Net15Host.showAndClose(activity);
        verifiedImpression(AdSdk.VUNGLE, "vungle-creative-7");
        assertEquals(List.of("loaded", "started"), publisher);
        // The interstitial is analyzed on display, while the rewarded ad above is analyzed on
        // load.
        assertTrue(heard.toString(), heard.contains("VUNGLE INTERSTITIAL WILL_ANALYZE_ON_DISPLAY"));
    }

    @Test
    public void vungleBannerCreativeIsFound() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        com.vungle.ads.BannerAd ad = new com.vungle.ads.BannerAd(activity, "vungle-placement-4");
        shownAd = ad;
        ad.setAdListener(AppHarbr.addBannerView(AdSdk.VUNGLE, ad, vungleListener(publisher), analyze));
        // No wait follows the load: for the banner, load alone leads to the impression, and the
        // publisher is only expected to hear "loaded".
        ad.load(vungleAdvertisement());
        verifiedImpression(AdSdk.VUNGLE, "vungle-creative-7");
        assertEquals(List.of("loaded"), publisher);
    }

    @Test
    public void vungleNativeCreativeIsFound() throws Exception {
        // The icon passed here becomes the native template's APP_ICON, which must come back as the
        // impression's image_link.
        loadVungleNative("https://cdn.vungle.example/icon.png");
        JSONObject impression = verifiedImpression(AdSdk.VUNGLE, "vungle-creative-7");
        // content is a JSON string, so it is parsed again to reach the image_link field.
        assertEquals("https://cdn.vungle.example/icon.png", new JSONObject(impression.getString("content")).getString("image_link"));
    }

    @Test
    public void vungleNativeWithABlockListedIconIsBlockedAndReported() throws Exception {
        // The only difference from the test above is the icon's host, which is block-listed, so
        // the template's icon alone triggers the block.
        loadVungleNative("https://malware.example/icon.png");
        assertBlockedAndReported("vungle-creative-7");
    }

    /** A Vungle native ad, its template showing this icon, loaded and handed to AppHarbr directly. */
    private void loadVungleNative(String icon) {
        com.vungle.ads.NativeAd ad = new com.vungle.ads.NativeAd(activity, "vungle-placement-5");
        // The native ad is kept in the field so that it outlives this helper, which returns before
        // verification completes.
        shownAd = ad;
        // The template holds two maps: plain text replacements, and cacheable replacements such as
        // the icon URL, which the verifier must read.
        AdPayload.TemplateSettings template = new AdPayload.TemplateSettings(
                Map.of("APP_NAME", "Shop", "APP_DESCRIPTION", "Deals every day", "CTA_BUTTON_URL", "https://shop.example/vungle"),
                Map.of("APP_ICON", new AdPayload.CacheableReplacement(icon)));
        // The unit carries the creative id and the template. The payload has no markup map, unlike
        // vungleAdvertisement.
        ad.load(new AdPayload(new AdPayload.AdUnit("vungle-unit-1", "vungle-creative-7", null, template, null), null));
        // AppHarbr is given the loaded native ad with a null listener, so nothing is wrapped and
        // the return value is not used.
        AppHarbr.addNativeAd(AdSdk.VUNGLE, ad, null, analyze);
    }

    @Test
    public void adColonyInterstitialCreativeIsFound() throws Exception {
        // AdColony hands the interstitial only to onRequestFilled, so the test collects it there
        // before it can be shown.
        List<AdColonyInterstitial> filled = new CopyOnWriteArrayList<>();
        List<String> publisher = new CopyOnWriteArrayList<>();
        // No AdColonyInterstitial exists before the request, so AppHarbr is given an
        // AdColonyInterstitialWrapper object together with the publisher's listener.
        AdColonyInterstitialListener listener = AppHarbr.addInterstitial(AdSdk.ADCOLONY, new AdColonyInterstitialWrapper(), new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) { filled.add(ad); }
            @Override
            public void onOpened(AdColonyInterstitial ad) { publisher.add("opened"); }
        }, analyze);
        // The wrapped listener goes to the static request along with the zone and the served ad,
        // so AppHarbr sees the fill first.
        AdColony.requestInterstitial("adcolony-zone-1", Net16Host.read("adcolony_ad.json"), listener);
        HaegHost.waitFor(() -> !filled.isEmpty());
        // The filled interstitial is kept in the field, as the host would keep it, before it is
        // shown.
        shownAd = filled.get(0);
        filled.get(0).show();
        verifiedImpression(AdSdk.ADCOLONY, "adcolony-creative-5");
        // Only "opened" is expected, since the fill is recorded in the separate filled list.
        assertEquals(List.of("opened"), publisher);
    }

    /** The publisher's Vungle listener: what it hears goes to the list. */
    private static BaseAdListener vungleListener(List<String> publisher) {
        // Only load, failure and start are recorded, and the empty methods are events these tests
        // don't check. Failure entries would show up as extra items in the exact lists.
        return new BaseAdListener() {
            @Override
            public void onAdLoaded(BaseAd ad) { publisher.add("loaded"); }
            @Override
            public void onAdFailedToLoad(BaseAd ad, VungleError error) { publisher.add("failed"); }
            @Override
            public void onAdStart(BaseAd ad) { publisher.add("started"); }
            @Override
            public void onAdImpression(BaseAd ad) { }
            @Override
            public void onAdEnd(BaseAd ad) { }
            @Override
            public void onAdClicked(BaseAd ad) { }
            @Override
            public void onAdLeftApplication(BaseAd ad) { }
            @Override
            public void onAdFailedToPlay(BaseAd ad, VungleError error) { }
        };
    }

    /** The advertisement Vungle's SDK loads an ad from: its creative id and markup. */
    private static AdPayload vungleAdvertisement() throws Exception {
        // The markup is UTF-8 encoded and then Base64 encoded. It is stored as the ADM_HTML value,
        // which is the form this payload carries.
        String markup = Base64.getEncoder().encodeToString(Net16Host.read("vungle_ad.html").getBytes(StandardCharsets.UTF_8));
        // The ad unit carries the unit id and the creative id vungle-creative-7. The unused parts
        // are left null.
        return new AdPayload(new AdPayload.AdUnit("vungle-unit-1", "vungle-creative-7", null, null, null), Map.of("ADM_HTML", markup));
    }

    @Test
    public void mesonRewardedWonByVungleIsVerifiedWithItsCreative() throws Exception {
        com.vungle.ads.RewardedAd ad = new com.vungle.ads.RewardedAd(activity, "vungle-placement-2");
        shownAd = ad;
        // The ad is loaded before AppHarbr gets it, since Meson hands over the winning network's
        // already loaded ad.
        ad.load(vungleAdvertisement());
        // Meson verifies through AppHarbr itself: it hands the handler the winning network's loaded ad
        BaseAdapter handler = AppHarbr.addRewardedAd(AdSdk.MESON, ad, (BaseAdapter) null, analyze);
        // Meson is the mediation and VUNGLE the verified network. The unit argument is Meson's own
        // unit and the placement is Vungle's.
        handler.verifyAd(ad, null, AdSdk.VUNGLE, "meson-unit-1", "vungle-placement-2", null, null, null, null);
        JSONObject impression = verifiedImpression(AdSdk.VUNGLE, "vungle-creative-7");
        // Looked up under VUNGLE, the impression must still record MESON as the mediation, which
        // shows that both ids are kept.
        assertEquals(AdSdk.MESON.getId(), impression.getInt("mediation"));
    }

    /** A Fyber ad spot handed to AppHarbr in the format given, filled from the creative; what its listener heard. */
    private List<String> requestFyberAd(boolean rewarded) throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        // The SDK is initialized with its app id before any spot is created from the spot manager.
        InneractiveAdManager.initialize(activity, "fyber-app-1");
        InneractiveAdSpot spot = InneractiveAdSpotManager.get().createSpot();
        shownAd = spot;
        // A full-screen unit controller is added, so the same spot setup serves both the
        // interstitial and the rewarded form.
        spot.addUnitController(new InneractiveFullscreenUnitController());
        InneractiveAdSpot.RequestListener listener = new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) { publisher.add("filled"); }
            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, String errorCode) { publisher.add("failed"); }
        };
        // The flag only chooses which AppHarbr call wraps the listener. The spot and the creative
        // are the same for both.
        spot.setRequestListener(rewarded ? AppHarbr.addRewardedAd(AdSdk.FYBER, spot, listener, analyze) : AppHarbr.addInterstitial(AdSdk.FYBER, spot, listener, analyze));
        JSONObject json = new JSONObject(Net16Host.read("fyber_ad.json"));
        Map<String, String> response = new HashMap<>();
        // The top-level fields of the served JSON are copied into a string map, which is the form
        // requestAd takes.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            response.put(key, json.getString(key));
        }
        // The request is made with the spot id and the response map. The success callback adds
        // "filled".
        spot.requestAd("fyber-spot-1", response);
        // The list is returned straight after the request, and callers rely on the
        // verified-impression wait before they read it.
        return publisher;
    }

    @Test
    public void fyberInterstitialCreativeIsFound() throws Exception {
        List<String> publisher = requestFyberAd(false);
        verifiedImpression(AdSdk.FYBER, "fyber-creative-3");
        // Only the fill is recorded, since this job never shows the spot.
        assertEquals(List.of("filled"), publisher);
    }

    @Test
    public void fyberRewardedCreativeIsFound() throws Exception {
        List<String> publisher = requestFyberAd(true);
        verifiedImpression(AdSdk.FYBER, "fyber-creative-3");
        assertEquals(List.of("filled"), publisher);
    }

    /**
     * An Ad Manager banner whose mediation hands the slot to the winning in-app bid: the host places its bids before the
     * banner loads and hands AppHarbr the banner with them (its InAppBidding).
     */
    private void loadInAppBidBanner(String adapter, Object amazonBid, Object nimbusBid) throws Exception {
        // Bids are handed over only for BANNER, and the Prebid bid is null in every case, so only
        // the Amazon or Nimbus argument can win.
        InAppBidding bids = new InAppBidding() {
            @Override
            public Object getPrebidObject(AdFormat adFormat, String mediationAdUnitId) { return null; }
            @Override
            public Object getAmazonObject(AdFormat adFormat, String mediationAdUnitId) { return adFormat == AdFormat.BANNER ? amazonBid : null; }
            @Override
            public Object getNimbusObject(AdFormat adFormat, String mediationAdUnitId) { return adFormat == AdFormat.BANNER ? nimbusBid : null; }
        };
        AdView banner = new AdView(activity);
        shownAd = banner;
        banner.setAdUnitId("banner-unit");
        // The fifth argument passes the in-app bids to AppHarbr with the banner. The publisher's
        // listener is an empty AdListener.
        banner.setAdListener(AppHarbr.addBannerView(AdSdk.GAM, banner, new AdListener() { }, analyze, bids));
        // The banner is placed on screen before loading, as a host app does.
        activity.setContentView(banner);
        // The ad string names the mediation adapter class and holds the served banner markup. The
        // adapter named decides which bid is treated as the winner.
        banner.loadAd(new AdRequest.Builder().setAdString(new JSONObject().put("adapter", adapter).put("html", Net16Host.read("bid_banner.html")).toString()).build());
    }

    @Test
    public void adManagerBannerWonByANimbusBidIsVerifiedWithItsCreative() throws Exception {
        // The Nimbus bid carries its XML markup, the type "video" and its creative id. Amazon's
        // bid is null here.
        loadInAppBidBanner("com.example.mediation.NimbusCustomEvent", null,
                new NimbusResponse(Net16Host.read("nimbus_ad.xml"), "video", "nimbus-creative-8"));
        // The banner was handed over under GAM, yet the impression is verified under NIMBUS, the
        // winning bid's network.
        verifiedImpression(AdSdk.NIMBUS, "nimbus-creative-8");
    }

    @Test
    public void adManagerBannerWonByAnAmazonBidIsVerifiedWithItsCreative() throws Exception {
        // Amazon's bid carries a bid id and the creative id aps-creative-9. The Nimbus bid is
        // null.
        loadInAppBidBanner("com.example.mediation.ApsCustomEvent", new DTBAdResponse("aps-bid-1", "aps-creative-9"), null);
        verifiedImpression(AdSdk.AMAZON, "aps-creative-9");
    }

    @Test
    public void metaBannerCreativeIsFoundAndVerified() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        com.facebook.ads.AdView banner = new com.facebook.ads.AdView(activity, "meta-placement-4");
        shownAd = banner;
        // As with Meta's interstitial, the wrapped listener is passed in the loadAd call rather
        // than set on the banner.
        banner.loadAd(Net16Host.read("facebook_banner.json"), AppHarbr.addBannerView(AdSdk.FACEBOOK, banner, new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) { publisher.add("loaded"); }
            @Override
            public void onError(Ad ad, AdError error) { publisher.add("error"); }
            @Override
            public void onAdClicked(Ad ad) { }
            @Override
            public void onLoggingImpression(Ad ad) { }
        }, analyze));
        // No wait precedes this lookup, and the publisher is only expected to have heard the load.
        verifiedImpression(AdSdk.FACEBOOK, "meta-creative-12");
        assertEquals(List.of("loaded"), publisher);
    }

    @Test
    public void inMobiBannerCreativeIsFoundAndVerified() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        InMobiBanner banner = new InMobiBanner(activity, 4321L);
        shownAd = banner;
        // the publisher sets its listener on the banner; AppHarbr puts its own in front of it
        banner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner ad, AdMetaInfo info) { publisher.add("loaded"); }
        });
        // The null listener tells AppHarbr to work with the banner's existing listener, and the
        // return value is not used.
        AppHarbr.addBannerView(AdSdk.INMOBI, banner, null, analyze);
        // The creative id is passed with the served banner JSON and matches the impression looked
        // up below.
        banner.load("inmobi-creative-13", Net16Host.read("inmobi_banner.json"));
        verifiedImpression(AdSdk.INMOBI, "inmobi-creative-13");
        assertEquals(List.of("loaded"), publisher);
    }

    @Test
    public void mintegralBannerCreativeIsFoundAndVerified() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        MBBannerView banner = new MBBannerView(activity, "mtg-placement-2", "mtg-unit-2");
        shownAd = banner;
        // The Mintegral banner listener is wrapped, unlike the interstitial above, which used a
        // null listener.
        banner.setBannerAdListener(AppHarbr.addBannerView(AdSdk.MINTEGRAL, banner, new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds ids) { publisher.add("loaded"); }
            @Override
            public void onLoadFailed(MBridgeIds ids, String message) { publisher.add("failed"); }
            @Override
            public void onLogImpression(MBridgeIds ids) { }
            @Override
            public void onClick(MBridgeIds ids) { }
            @Override
            public void onCloseBanner(MBridgeIds ids) { }
        }, analyze));
        // The banner reuses the interstitial's markup file under its own creative id,
        // mtg-creative-14.
        banner.load("mtg-creative-14", Net16Host.read("mintegral_ad.html"));
        verifiedImpression(AdSdk.MINTEGRAL, "mtg-creative-14");
        assertEquals(List.of("loaded"), publisher);
    }

    @Test
    public void ironSourceBannerCreativeIsFound() throws Exception {
        // The served markup is the same bid banner HTML used by the Ad Manager jobs, and
        // ironSource's creative id is supplied by the loader.
        List<String> publisher = loadIronSourceBanner(Net16Host.read("bid_banner.html"));
        JSONObject impression = verifiedImpression(AdSdk.IRONSOURCE, "ironsource-creative-15");
        // adm holds the served markup, which must include the creative's image host.
        assertTrue(new JSONObject(impression.getString("content")).getString("adm").contains("cdn.bids.example/banner.png"));
        assertEquals(List.of("loaded"), publisher);
    }

    @Test
    public void ironSourceBannerShowingABlockListedImageIsBlockedAndReported() throws Exception {
        // The image host in the markup is swapped for a block-listed one, and everything else
        // matches the test above.
        loadIronSourceBanner(Net16Host.read("bid_banner.html").replace("cdn.bids.example", "malware.example"));
        assertBlockedAndReported("ironsource-creative-15");
    }

    /** An ironSource banner handed to AppHarbr directly and loaded with this markup; what its publisher heard. */
    private List<String> loadIronSourceBanner(String markup) {
        List<String> publisher = new CopyOnWriteArrayList<>();
        // An ironSource banner takes its LevelPlay listener on the layout itself, unlike the
        // interstitial, whose listener is set on IronSource.
        IronSourceBannerLayout banner = new IronSourceBannerLayout(activity);
        shownAd = banner;
        banner.setLevelPlayBannerListener(AppHarbr.addBannerView(AdSdk.IRONSOURCE, banner, new LevelPlayBannerListener() {
            @Override
            public void onAdLoaded(AdInfo info) { publisher.add("loaded"); }
            @Override
            public void onAdLoadFailed(IronSourceError error) { publisher.add("failed"); }
        }, analyze));
        // The load is given the creative id and the markup. No wait follows, because callers go
        // straight to the impression check.
        banner.load("ironsource-creative-15", markup);
        return publisher;
    }

    @Test
    public void unityBannerCreativeIsFoundAndVerified() throws Exception {
        // The served Unity banner JSON carries the creative id unity-creative-16.
        List<String> publisher = loadUnityBanner(Net16Host.read("unity_banner.json"));
        verifiedImpression(AdSdk.UNITY, "unity-creative-16");
        assertEquals(List.of("loaded"), publisher);
    }

    @Test
    public void unityBannerShowingABlockListedImageIsBlockedAndReported() throws Exception {
        // Only the image host in the served JSON changes, and it becomes block-listed.
        loadUnityBanner(Net16Host.read("unity_banner.json").replace("cdn.unityads.example", "malware.example"));
        assertBlockedAndReported("unity-creative-16");
    }

    /** A Unity Ads banner handed to AppHarbr directly and loaded with this served ad; what its publisher heard. */
    private List<String> loadUnityBanner(String servedAd) {
        List<String> publisher = new CopyOnWriteArrayList<>();
        // The banner is built with a 320 by 50 size and a placement id, and kept in the field
        // before loading.
        com.unity3d.services.banners.BannerView banner = new com.unity3d.services.banners.BannerView(activity, "unity-banner-1", new UnityBannerSize(320, 50));
        shownAd = banner;
        // The banner's IListener is wrapped, and the returned listener replaces the publisher's on
        // the banner.
        banner.setListener(AppHarbr.addBannerView(AdSdk.UNITY, banner, new com.unity3d.services.banners.BannerView.IListener() {
            @Override
            public void onBannerLoaded(com.unity3d.services.banners.BannerView view) { publisher.add("loaded"); }
            @Override
            public void onBannerClick(com.unity3d.services.banners.BannerView view) { }
            @Override
            public void onBannerFailedToLoad(com.unity3d.services.banners.BannerView view, BannerErrorInfo info) { publisher.add("failed"); }
            @Override
            public void onBannerLeftApplication(com.unity3d.services.banners.BannerView view) { }
        }, analyze));
        banner.load(servedAd);
        // Unlike the ironSource loader, this one waits for the loaded callback before returning.
        HaegHost.waitFor(() -> publisher.contains("loaded"));
        return publisher;
    }
}
