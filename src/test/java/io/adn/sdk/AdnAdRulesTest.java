/*
 * Checks how the SDK refuses bad input and applies its privacy rules, using only the public AdnSdk
 * calls, each test against an auction server it starts itself. Every test begins from setUp's
 * reset SDK with consent given, do-not-sell off and ads_enforcement on. start() then keeps the
 * server for tearDown and initializes the SDK. The first test skips start() so that it can load
 * before initialization. serverWith writes a test's own bids file and creatives into a temporary
 * directory, while AdnTestHost.startServer() serves the default set.
 */
package io.adn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import example.auction.AdnAuctionServer;

import io.adn.sdk.publisher.AdnAdError;
import io.adn.sdk.publisher.AdnAdPlacement;
import io.adn.sdk.publisher.AdnAdRequest;
import io.adn.sdk.publisher.AdnFullscreenAd;
import io.adn.sdk.publisher.AdnNativeAd;
import io.adn.sdk.publisher.AdnSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The rules and error paths that the io.adn jobs rest on: start, payloads, auction answers, creatives, privacy. */
@RunWith(RobolectricTestRunner.class)
public class AdnAdRulesTest {
    private AdnAuctionServer server;
    private Activity activity;

    /**
     * AdnSdk is configured through static calls, so each test starts from resetSdk and sets
     * consent, do-not-sell and ads_enforcement again. The first two checks of
     * deviceSignalsFollowThePrivacyRules rely on enforcement being on here.
     */
    @Before
    public void setUp() throws Exception {
        AdnTestHost.resetSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdnSdk.setHasUserConsent(true);
        AdnSdk.setDoNotSell(false);
        AdnSdk.addExtraParameters(Map.of("ads_enforcement", true));
    }

    @After
    public void tearDown() {
        // server stays null in a test that never calls start(), such as the one that loads before
        // initialization.
        if (server != null) server.close();
    }

    @Test
    public void adsBeforeTheSdkStartsFailAsNotInitialized() throws Exception {
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        AdnFullscreenAd interstitial = AdnSdk.getInterstitialAdInstance(activity, listener);
        // No start() has run, so both loads end with SDK_NOT_INITIALIZED. Neither ad holds
        // anything afterwards: the interstitial is not ready and the native ad has no rendering
        // info.
        assertEquals(AdnAdError.SDK_NOT_INITIALIZED, AdnTestHost.load(interstitial, listener, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL)));
        assertFalse(interstitial.isReady());
        listener = new AdnTestHost.Listener();
        AdnNativeAd nativeAd = AdnSdk.getNativeAdInstance(activity, listener);
        assertEquals(AdnAdError.SDK_NOT_INITIALIZED, AdnTestHost.load(nativeAd, listener, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE)));
        assertNull(nativeAd.renderingInfo());
    }

    @Test
    public void emptyOrMalformedBidPayloadsFailAsBadRequest() throws Exception {
        start(AdnTestHost.startServer());
        // AdBidRequest carries the bid itself, so an empty string, null or truncated JSON is
        // refused as BAD_REQUEST for both fullscreen placements, and an empty payload is refused
        // the same way for a native ad.
        assertEquals(AdnAdError.BAD_REQUEST, loadFullscreen(AdnAdPlacement.INTERSTITIAL, ""));
        assertEquals(AdnAdError.BAD_REQUEST, loadFullscreen(AdnAdPlacement.REWARDED, null));
        assertEquals(AdnAdError.BAD_REQUEST, loadFullscreen(AdnAdPlacement.INTERSTITIAL, "{\"adm\": "));
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        assertEquals(AdnAdError.BAD_REQUEST, AdnTestHost.load(AdnSdk.getNativeAdInstance(activity, listener), listener,
                new AdnAdRequest.AdBidRequest(AdnAdPlacement.NATIVE, "")));
        // A supplied payload takes the place of an auction, so none of these refused loads sent a
        // bid request to the server.
        assertTrue(server.bidRequests.isEmpty());
    }

    @Test
    public void anAuctionWithoutBidIsNoFill() throws Exception {
        // An empty bids file gives the auction no entry for the rewarded placement, so its answer
        // holds no bid and the load ends as NO_FILL rather than as a creative error.
        start(serverWith(Map.of("bids.properties", "")));
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        assertEquals(AdnAdError.NO_FILL, AdnTestHost.load(AdnSdk.getRewardedAdInstance(activity, listener), listener,
                new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.REWARDED)));
    }

    @Test
    public void aLoopingVastWrapperStopsAndReportsItsErrorCode() throws Exception {
        // The bids entry names the interstitial placement, its creative file and a price. The
        // creative is a VAST wrapper whose ad tag points back at the same file, so following
        // wrappers never reaches an inline ad and the load ends with INTERNAL_ERROR.
        start(serverWith(Map.of("bids.properties", "interstitial = loop.xml 1.0",
                "loop.xml", "<VAST version=\"4.1\"><Ad><Wrapper><Error><![CDATA[${SERVER}/track/error?code=[ERRORCODE]]]></Error>"
                        + "<VASTAdTagURI><![CDATA[${SERVER}/files/loop.xml]]></VASTAdTagURI></Wrapper></Ad></VAST>")));
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        assertEquals(AdnAdError.INTERNAL_ERROR, AdnTestHost.load(AdnSdk.getInterstitialAdInstance(activity, listener), listener,
                new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL)));
        // the limit error (208) goes to the error URL of each wrapper of the chain
        AdnTestHost.await("the error beacons", () -> server.beacons.size() == 2);
        // The first beacon shows that the [ERRORCODE] macro in the error URL was replaced by the
        // code.
        assertEquals("/track/error?code=208", server.beacons.get(0));
    }

    @Test
    public void creativesWithoutTrackersOrPlayableMediaAreRefused() throws Exception {
        start(AdnTestHost.startServer());
        // The MediaFile template has its delivery attribute filled by String.format, so the same
        // video can be offered as progressive or as streaming.
        String media = "<MediaFiles><MediaFile delivery=\"%s\" type=\"video/mp4\"><![CDATA[" + server.url() + "/files/video.mp4]]></MediaFile></MediaFiles>";
        String clicks = "<VideoClicks><ClickThrough><![CDATA[https://www.example.com]]></ClickThrough><ClickTracking><![CDATA[" + server.url() + "/track/c]]></ClickTracking></VideoClicks>";
        // noImpression has clicks and a progressive file but no Impression tracker. onlyStreamed
        // has an impression and an error URL but only a streamed file, so each lacks exactly one
        // thing that a playable creative needs.
        String noImpression = "<VAST><Ad><InLine><Creatives><Creative><Linear>" + clicks + String.format(media, "progressive") + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
        String onlyStreamed = "<VAST><Ad><InLine><Impression><![CDATA[" + server.url() + "/track/i]]></Impression><Error><![CDATA[" + server.url()
                + "/track/error?code=[ERRORCODE]]]></Error><Creatives><Creative><Linear>" + clicks + String.format(media, "streaming")
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
        assertEquals(AdnAdError.INTERNAL_ERROR, loadFullscreen(AdnAdPlacement.INTERSTITIAL, new JSONObject().put("adm", noImpression).put("price", 1).toString()));
        assertEquals(AdnAdError.INTERNAL_ERROR, loadFullscreen(AdnAdPlacement.INTERSTITIAL, new JSONObject().put("adm", onlyStreamed).put("price", 1).toString()));
        // Only onlyStreamed declares an Error URL, so this beacon comes from its refusal;
        // noImpression has no URL to report to.
        AdnTestHost.await("the error beacon", () -> server.beacons.contains("/track/error?code=204"));

        // This native ad has a required title plus click and impression trackers, but its link has
        // no url, so there is no click-through and the ad is refused like the VAST ones.
        String nativeWithoutClickThrough = new JSONObject().put("native", new JSONObject()
                .put("assets", new JSONArray().put(new JSONObject().put("id", 1).put("required", 1).put("title", new JSONObject().put("text", "T"))))
                .put("link", new JSONObject().put("clicktrackers", new JSONArray().put(server.url() + "/track/c")))
                .put("imptrackers", new JSONArray().put(server.url() + "/track/i"))).toString();
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        assertEquals(AdnAdError.INTERNAL_ERROR, AdnTestHost.load(AdnSdk.getNativeAdInstance(activity, listener), listener,
                new AdnAdRequest.AdBidRequest(AdnAdPlacement.NATIVE, new JSONObject().put("adm", nativeWithoutClickThrough).put("price", 1).toString())));
    }

    @Test
    public void deviceSignalsFollowThePrivacyRules() throws Exception {
        start(AdnTestHost.startServer());
        AdnSdk.setHasUserConsent(false);
        // Each token() call builds a fresh token, so it reflects the settings at that moment. With
        // enforcement on, withheld consent drops connectivity, and so does do-not-sell even with
        // consent given, which also sets do_not_sell to 1.
        assertFalse(token(AdnAdPlacement.INTERSTITIAL).has("connectivity"));
        AdnSdk.setHasUserConsent(true);
        AdnSdk.setDoNotSell(true);
        JSONObject token = token(AdnAdPlacement.INTERSTITIAL);
        assertFalse(token.has("connectivity"));
        assertEquals(1, token.getInt("do_not_sell"));
        // without ads enforcement the consent settings don't hold the signals back
        AdnSdk.setHasUserConsent(false);
        // A later addExtraParameters call with the same key replaces the earlier value, which
        // turns enforcement off for the next token.
        AdnSdk.addExtraParameters(Map.of("ads_enforcement", false));
        assertTrue(token(AdnAdPlacement.INTERSTITIAL).has("connectivity"));
    }

    @Test
    public void tokenIndexesCountPerPlacementAndInAll() throws Exception {
        start(AdnTestHost.startServer());
        // Indexes count per placement and across all placements: the two interstitial tokens get 1
        // then 2, and the native token that follows is the first native one (1) but the third
        // overall (3).
        JSONObject first = token(AdnAdPlacement.INTERSTITIAL);
        JSONObject second = token(AdnAdPlacement.INTERSTITIAL);
        JSONObject nativeToken = token(AdnAdPlacement.NATIVE);
        assertEquals(1, first.getInt("token_index"));
        assertEquals(2, second.getInt("token_index"));
        assertEquals(1, nativeToken.getInt("token_index"));
        assertEquals(3, nativeToken.getInt("global_token_index"));
    }

    @Test
    public void bidRequestsDescribeThePlacementAndThePrivacy() throws Exception {
        start(AdnTestHost.startServer());
        AdnSdk.setHasUserConsent(false);
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        // Consent is withdrawn only around the interstitial load, so the first recorded request
        // must carry lat 1 and the native one lat 0. The load results are ignored; only the
        // requests the server received, in load order, are checked.
        AdnTestHost.load(AdnSdk.getInterstitialAdInstance(activity, listener), listener, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL));
        AdnSdk.setHasUserConsent(true);
        listener = new AdnTestHost.Listener();
        AdnTestHost.load(AdnSdk.getNativeAdInstance(activity, listener), listener, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE));

        JSONObject interstitial = server.bidRequests.get(0);
        JSONObject imp = interstitial.getJSONArray("imp").getJSONObject(0);
        assertEquals("video/mp4", imp.getJSONObject("video").getJSONArray("mimes").getString(0));
        assertEquals(0, imp.getInt("rwdd"));
        assertEquals(1, interstitial.getJSONObject("regs").getJSONObject("ext").getInt("lat"));
        assertEquals("android", interstitial.getJSONObject("device").getString("os"));
        // The first user data entry's signal is itself Base64 JSON carrying the SDK version,
        // decoded the same way token() decodes a bid token.
        String signal = interstitial.getJSONObject("user").getJSONArray("data").getJSONObject(0).getString("signal");
        assertEquals("4.13.3", new JSONObject(new String(Base64.decode(signal, Base64.NO_WRAP))).getString("sdk_version"));

        JSONObject nativeRequest = server.bidRequests.get(1);
        // A native impression has no video object, and its native request is a JSON string that
        // lists the assets.
        assertTrue(nativeRequest.getJSONArray("imp").getJSONObject(0).isNull("video"));
        assertTrue(nativeRequest.getJSONArray("imp").getJSONObject(0).getJSONObject("native").getString("request").contains("assets"));
        assertEquals(0, nativeRequest.getJSONObject("regs").getJSONObject("ext").getInt("lat"));
    }

    /**
     * Keeps the server for tearDown and initializes the SDK with a status callback that is
     * ignored; serverWith has already published the url by the time this runs.
     */
    private void start(AdnAuctionServer server) {
        this.server = server;
        AdnSdk.initialize(activity, status -> { });
    }

    private Object loadFullscreen(AdnAdPlacement placement, String payload) throws InterruptedException {
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        // Only REWARDED gets a rewarded instance; any other placement gets an interstitial
        // instance, whose load then uses the given payload as its bid.
        AdnFullscreenAd ad = placement == AdnAdPlacement.REWARDED
                ? AdnSdk.getRewardedAdInstance(activity, listener) : AdnSdk.getInterstitialAdInstance(activity, listener);
        return AdnTestHost.load(ad, listener, new AdnAdRequest.AdBidRequest(placement, payload));
    }

    private JSONObject token(AdnAdPlacement placement) throws Exception {
        AtomicReference<String> token = new AtomicReference<>();
        // getBidToken answers through a callback, so the reference is polled until it is set; the
        // token is a JSON object encoded as Base64 with NO_WRAP.
        AdnSdk.getBidToken(placement, token::set);
        AdnTestHost.await("the bid token", () -> token.get() != null);
        return new JSONObject(new String(Base64.decode(token.get(), Base64.NO_WRAP)));
    }

    /** A stand-in auction on the given files, each a name and its content. */
    private static AdnAuctionServer serverWith(Map<String, String> files) throws Exception {
        // Every entry of files becomes a file of that name in a new temporary directory, which the
        // server is built over. The server's url then goes into the adn.server system property
        // before start() initializes the SDK.
        Path dir = Files.createTempDirectory("adn");
        for (Map.Entry<String, String> file : files.entrySet()) Files.writeString(dir.resolve(file.getKey()), file.getValue());
        AdnAuctionServer server = new AdnAuctionServer(dir, 0);
        System.setProperty("adn.server", server.url());
        return server;
    }
}
