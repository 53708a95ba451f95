/*
 * Exercises each public AdnSdk job against an auction server started fresh for every test:
 * initialization, settings reporting, bid tokens, fullscreen and native loads, and diagnostics.
 * setUp starts the server before resetting the SDK and building an activity, and tearDown closes
 * it, so each test begins uninitialized and calls initialize after any settings it needs.
 * Creatives come from the auction through AdBidFetchRequest, or are read from the creatives()
 * folder and passed as a payload through AdBidRequest. The server's recorded bid requests, beacons
 * and events show what the SDK sent.
 */
package io.adn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;

import example.auction.AdnAuctionServer;

import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene;
import io.adn.sdk.internal.domain.model.ad.HtmlContent;
import io.adn.sdk.internal.domain.model.ui.CloseButtonType;
import io.adn.sdk.publisher.AdnAdError;
import io.adn.sdk.publisher.AdnAdInfo;
import io.adn.sdk.publisher.AdnAdPlacement;
import io.adn.sdk.publisher.AdnAdRequest;
import io.adn.sdk.publisher.AdnFullscreenAd;
import io.adn.sdk.publisher.AdnInitializationStatus;
import io.adn.sdk.publisher.AdnMediationType;
import io.adn.sdk.publisher.AdnNativeAd;
import io.adn.sdk.publisher.AdnNativeAdRenderer;
import io.adn.sdk.publisher.AdnSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** One test per job of the io.adn SDK, each from AdnSdk as a host app calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdnSdkTest {
    private AdnAuctionServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AdnTestHost.startServer();
        AdnTestHost.resetSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void initializeStartsTheSdkOnce() {
        // resetSdk in setUp leaves the SDK uninitialized. A second initialize call still reports
        // success to its own callback, and both callbacks have run by the time the list is
        // compared.
        assertFalse(AdnSdk.isInitialized());
        List<AdnInitializationStatus> statuses = new ArrayList<>();
        AdnSdk.initialize(activity, statuses::add);
        AdnSdk.initialize(activity, statuses::add);
        assertEquals(List.of(AdnInitializationStatus.INITIALIZED_SUCCESS, AdnInitializationStatus.INITIALIZED_SUCCESS), statuses);
        assertTrue(AdnSdk.isInitialized());
        assertEquals("4.13.3", AdnSdk.getVersion());
    }

    @Test
    public void settingsShowInDebugInfoAndVerboseLogging() throws Exception {
        AdnSdk.setHasUserConsent(true);
        AdnSdk.setDoNotSell(true);
        AdnSdk.setTestMode(true);
        AdnSdk.setMediationType(AdnMediationType.IRONSOURCE);
        // A JSON string is kept verbatim as extra_parameters, while map entries are spread into
        // the debug info: ab_group appears on its own, and the sampling percentage is reported as
        // diagnostic_rate.
        AdnSdk.addExtraParameters("{\"level\": 3}");
        AdnSdk.addExtraParameters(Map.of("ab_group", "B", "ads_enforcement", false, "diagnostic_sampling_percentage", 50));
        JSONObject info = new JSONObject(AdnSdk.logSdkDebugInfo());
        assertTrue(info.getBoolean("consent_given"));
        assertTrue(info.getBoolean("do_not_sell"));
        assertTrue(info.getBoolean("test_ads_enabled"));
        assertEquals("ironsource", info.getString("mediation_type"));
        assertEquals("{\"level\": 3}", info.getString("extra_parameters"));
        assertEquals("B", info.getString("ab_group"));
        // the two SDK settings among the parameters are taken out of them
        assertFalse(info.getBoolean("ads_enforcement"));
        assertEquals(50, info.getInt("diagnostic_rate"));

        ShadowLog.clear();
        AdnSdk.setVerbose(false);
        // With verbose off, initializing writes nothing under the [AdnSdk] tag. With verbose on,
        // the completion message is the second entry logged under that tag, at index 1.
        AdnSdk.initialize(activity, status -> { });
        assertTrue(ShadowLog.getLogsForTag("[AdnSdk]").isEmpty());
        AdnSdk.setVerbose(true);
        AdnSdk.initialize(activity, status -> { });
        assertEquals("Initialization completed: INITIALIZED_SUCCESS", ShadowLog.getLogsForTag("[AdnSdk]").get(1).msg);
        // Verbose logging is an SDK-wide setting, so it is switched back off for the tests that
        // follow.
        AdnSdk.setVerbose(false);
    }

    @Test
    public void bidTokenCarriesTheDeviceAndAppData() throws Exception {
        AdnSdk.setHasUserConsent(true);
        AdnSdk.setDoNotSell(false);
        AdnSdk.setTestMode(false);
        // player is a plain extra parameter, so it is copied into the token; enforcement with
        // consent given keeps device signals such as connectivity in it.
        AdnSdk.addExtraParameters(Map.of("ads_enforcement", true, "player", "p1"));
        AdnSdk.initialize(activity, status -> { });
        JSONObject token = token(AdnAdPlacement.REWARDED);
        assertEquals("4.13.3", token.getString("sdk_version"));
        // Robolectric reports robolectric as the device model, so this value comes from the
        // device's build info.
        assertEquals("robolectric", token.getString("device_model"));
        assertEquals(1, token.getInt("ads_consent_given"));
        assertEquals(0, token.getInt("test_mode"));
        assertEquals("p1", token.getString("player"));
        assertTrue(token.has("connectivity"));
        assertTrue(token.has("battery"));
        assertTrue(token.has("keyboard_lang"));
    }

    @Test
    public void loadsInterstitialAndRewardedAdsFromTheAuction() throws Exception {
        AdnSdk.setAdsMuted(true);
        AdnSdk.initialize(activity, status -> { });

        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        AdnFullscreenAd interstitial = AdnSdk.getInterstitialAdInstance(activity, listener);
        AdnAdInfo info = (AdnAdInfo) AdnTestHost.load(interstitial, listener, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL));
        // From the auction, the creative id is the creative's file name and the price is the
        // bid's. The scenes come in order: the video, then the image end card.
        assertEquals("interstitial.xml", info.getCreativeId());
        assertEquals(4.2, info.getPrice(), 0);
        assertTrue(interstitial.isReady());
        List<Object> scenes = AdnTestHost.scenes(interstitial);
        FullscreenAdScene.Video video = (FullscreenAdScene.Video) scenes.get(0);
        // the progressive file, not the streamed one; muted as the setting says
        assertEquals(server.url() + "/files/video.mp4", video.getUrl());
        assertTrue(video.isMute());
        assertEquals(server.url() + "/files/endcard.png", ((FullscreenAdScene.Image) scenes.get(1)).getUrl());

        listener = new AdnTestHost.Listener();
        AdnFullscreenAd rewarded = AdnSdk.getRewardedAdInstance(activity, listener);
        info = (AdnAdInfo) AdnTestHost.load(rewarded, listener, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.REWARDED));
        assertEquals(6.0, info.getPrice(), 0);
        scenes = AdnTestHost.scenes(rewarded);
        // through the VAST wrapper: its click tracker joins the inline one
        video = (FullscreenAdScene.Video) scenes.get(0);
        // Trackers keep their order, with the inline ad's tracker first and the wrapper's after
        // it.
        assertEquals(List.of(server.url() + "/track/click?ad=rewarded", server.url() + "/track/click?ad=rewarded-wrapper"), video.getLink().getClickTrackers());
        // the bid's layout config: a 3 s countdown close button, no auto close
        assertEquals(CloseButtonType.CountdownWithClose, video.getConfig().getCloseConfig().getType());
        assertEquals(3, video.getConfig().getCloseConfig().getDelay());
        assertFalse(video.getConfig().getAutoCloseEnabled());
        assertEquals(new HtmlContent.FromUrl(server.url() + "/files/endcard.html"), ((FullscreenAdScene.Html) scenes.get(1)).getContent());
        // The rewarded load's request is the second one the server received, after the
        // interstitial one, and it marks the impression as rewarded with rwdd 1.
        assertEquals(1, server.bidRequests.get(1).getJSONArray("imp").getJSONObject(0).getInt("rwdd"));
    }

    @Test
    public void loadsAFullscreenAdFromAMediationBidPayload() throws Exception {
        AdnSdk.initialize(activity, status -> { });
        // The creative file holds the AdnAuctionServer.SERVER placeholder, so it is replaced here
        // by hand to point the payload's trackers and media at this test's server.
        String vast = Files.readString(creatives().resolve("interstitial.xml")).replace(AdnAuctionServer.SERVER, server.url());
        String payload = new JSONObject().put("adm", vast).put("price", 0.75).put("crid", "mediated").toString();
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        AdnFullscreenAd ad = AdnSdk.getInterstitialAdInstance(activity, listener);
        // The payload's crid becomes the creative id, its adm yields two scenes, and no bid
        // request is sent because the payload is the bid.
        AdnAdInfo info = (AdnAdInfo) AdnTestHost.load(ad, listener, new AdnAdRequest.AdBidRequest(AdnAdPlacement.INTERSTITIAL, payload));
        assertEquals("mediated", info.getCreativeId());
        assertEquals(2, AdnTestHost.scenes(ad).size());
        assertTrue(server.bidRequests.isEmpty());
    }

    @Test
    public void aFullscreenAdWhoseVideoCannotBeDownloadedFailsToLoad() throws Exception {
        AdnSdk.initialize(activity, status -> { });
        // Only the video's path changes, to a file the server does not hold, so the failure shows
        // that a fullscreen load needs its video downloaded.
        String vast = Files.readString(creatives().resolve("interstitial.xml")).replace(AdnAuctionServer.SERVER, server.url())
                .replace("/files/video.mp4", "/files/missing.mp4");
        String payload = new JSONObject().put("adm", vast).put("price", 0.75).put("crid", "mediated").toString();
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        AdnFullscreenAd ad = AdnSdk.getInterstitialAdInstance(activity, listener);
        assertTrue(AdnTestHost.load(ad, listener, new AdnAdRequest.AdBidRequest(AdnAdPlacement.INTERSTITIAL, payload)) instanceof AdnAdError);
        assertFalse(ad.isReady());
    }

    @Test
    public void loadsANativeAdWithItsImagesAndVideo() throws Exception {
        AdnSdk.initialize(activity, status -> { });
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        AdnNativeAd ad = AdnSdk.getNativeAdInstance(activity, listener);
        AdnAdInfo info = (AdnAdInfo) AdnTestHost.load(ad, listener, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE));
        // The renderer exposes the texts and the 1.78 aspect ratio taken from the native bid,
        // whose creative type is video.
        assertEquals("video", info.getCreativeType());
        AdnNativeAdRenderer renderer = ad.renderingInfo();
        assertEquals("Example Game", renderer.getTitle());
        assertEquals("Build, fight, win", renderer.getBody());
        assertEquals("Install", renderer.getCallToAction());
        assertEquals("Example Studio", renderer.getAdvertiser());
        assertEquals(1.78f, renderer.getAspectRatio(), 0);
        // The icon, main image and video match the resource files in size, which shows each was
        // downloaded to a local file that file() opens by its URI path.
        assertEquals(Files.size(creatives().resolve("icon.png")), file(renderer.getIconUri()).length());
        assertEquals(Files.size(creatives().resolve("main.png")), file(renderer.customMedia(4)).length());
        assertEquals(Files.size(creatives().resolve("video.mp4")), file(renderer.customMedia(5)).length());
    }

    @Test
    public void diagnosticsArePostedInBatches() throws Exception {
        AdnSdk.setMediationType(AdnMediationType.MAX_ADS);
        AdnSdk.addExtraParameters(Map.of("diagnostic_sampling_percentage", 100));
        AdnSdk.initialize(activity, status -> { });
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        AdnTestHost.load(AdnSdk.getInterstitialAdInstance(activity, listener), listener, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL));
        // The wait ends on the scene_loading_success event tagged with scene_index 1, after which
        // all posted events are searched.
        AdnTestHost.await("the diagnostics", () -> server.events.stream().anyMatch(e -> e.optString("event_type").equals("scene_loading_success")
                && e.optJSONObject("tags").optInt("scene_index") == 1));
        // Another test's SDK may still flush its queued events here, so this test's event is looked for among them.
        assertTrue(server.events.stream().anyMatch(e -> e.optString("event_type").equals("ad_loading_success")
                && e.optString("ad_type").equals("Interstitial") && e.optString("mediation").equals("maxads")
                && e.optJSONObject("tags").optInt("scene_expected_count") == 2));
        // Every batch this server recorded is checked, including any flushed by another test's
        // SDK, and each must hold one to six events.
        assertTrue(server.eventBatchSizes.stream().allMatch(size -> size >= 1 && size <= 6));
    }

    private JSONObject token(AdnAdPlacement placement) throws Exception {
        AtomicReference<String> token = new AtomicReference<>();
        AdnSdk.getBidToken(placement, token::set);
        AdnTestHost.await("the bid token", () -> token.get() != null);
        return new JSONObject(new String(Base64.decode(token.get(), Base64.NO_WRAP)));
    }

    static Path creatives() throws Exception {
        // Finds bids.properties on the test classpath and returns its folder, where the creative
        // files sit beside it.
        return Path.of(AdnSdkTest.class.getResource("/adn/bids.properties").toURI()).getParent();
    }

    private static File file(Uri uri) {
        // Loaded media URIs point at local files, so their path alone is enough to open them.
        return new File(uri.getPath());
    }
}
