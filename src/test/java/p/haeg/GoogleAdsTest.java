/*
 * Runs Google Mobile Ads banners, native ads, interstitials, rewarded and rewarded-interstitial
 * ads through AppHarbr under Robolectric, the way a host app wraps them. Each test starts a fresh
 * HaegBackend in try-with-resources and initializes the SDK before it builds an activity or any
 * ad, then loads ads whose content comes from GoogleAds ad strings. Results arrive on the main
 * looper or on background threads, so the tests poll with HaegHost.waitFor, which idles the main
 * looper, and assert only after that. The checks cover three things: host listeners still hear
 * their own events after AppHarbr wraps them, AHAnalyze receives the analyzed or blocked info, and
 * the backend records the bodies posted to /api/init and /api/report.
 */
package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appharbr.sdk.engine.AdBlockReason;
import com.google.android.gms.ads.AdActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.listeners.AHAnalyze;
import com.appharbr.sdk.engine.listeners.AdAnalyzedInfo;
import com.appharbr.sdk.engine.listeners.AdIncidentInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.diagnostic.AHAdAnalyzedResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.appharbr.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p.haeg.backend.HaegBackend;

/** Google Mobile Ads objects handed to AppHarbr as the host app does. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAdsTest {

    /** The host's AdMob banner, handed to AppHarbr with its listener (which counts the loads), then loaded. */
    private static AdView loadWrappedBanner(Activity activity, String adString, AtomicInteger loads, AtomicReference<AdAnalyzedInfo> analyzed) {
        // The listener has to be on the banner before addBannerView, because that call reads
        // banner.getAdListener(); setting it later would give AppHarbr a different host listener
        // from the one counting loads.
        AdView banner = new AdView(activity);
        banner.setAdUnitId("banner-unit");
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loads.incrementAndGet();
            }
        });
        // onAdBlocked is left empty because callers of this helper load clean or
        // unsupported-network fills and look only at the analyzed info.
        AppHarbr.addBannerView(AdSdk.ADMOB, banner, banner.getAdListener(), new AHAnalyze() {
            @Override
            public void onAdAnalyzed(AdAnalyzedInfo info) {
                analyzed.set(info);
            }

            @Override
            public void onAdBlocked(AdIncidentInfo info) {
            }
        });
        // The banner is attached to the activity before loadAd, in the same order a host app uses.
        activity.setContentView(banner);
        // The ad string decides which creative the load returns; callers pass a GoogleAds constant
        // or an edited copy of one.
        banner.loadAd(new AdRequest.Builder().setAdString(adString).build());
        return banner;
    }

    @Test
    public void aWrappedBannerKeepsItsListenerAndIsAnalyzed() throws Exception {
        // try-with-resources closes the backend even when an assertion fails, so the next test
        // starts from a fresh copy.
        try (HaegBackend backend = HaegHost.startBackend()) {
            // HaegHost.initialize returns only after the success callback and the SDK's start-up
            // tasks, so the wrap below sees an initialized SDK; its boolean result is ignored
            // here.
            HaegHost.initialize(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AtomicInteger loads = new AtomicInteger();
            AtomicReference<AdAnalyzedInfo> analyzed = new AtomicReference<>();
            AdView banner = loadWrappedBanner(activity, GoogleAds.CLEAN_BANNER, loads, analyzed);
            // The load count and the analyzed info can arrive in either order, so both are awaited
            // together, for up to the default 10 seconds.
            HaegHost.waitFor(() -> loads.get() > 0 && analyzed.get() != null);

            // Exactly 1 shows that the wrapped listener received onAdLoaded once: wrapping neither
            // drops the event nor repeats it.
            assertEquals(1, loads.get());
            assertNotNull(analyzed.get());
            // Compared with == rather than equals, so the info must refer to the very AdView that
            // was handed to AppHarbr.
            assertTrue(analyzed.get().getView() == banner);
        }
    }

    @Test
    public void aBannerLinkingABlockListedDomainIsBlockedThroughTheListener() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdView banner = new AdView(activity);
            // An AdListener with no overrides gives the banner a host listener to hand over, even
            // though this test only watches for the block.
            banner.setAdListener(new AdListener() {
            });
            AtomicReference<AdIncidentInfo> blocked = new AtomicReference<>();
            // The listener here is the method reference blocked::set, so the incident is stored as
            // soon as it is reported.
            AppHarbr.addBannerView(AdSdk.ADMOB, banner, banner.getAdListener(), blocked::set);
            activity.setContentView(banner);
            // No ad unit id is set on this banner, unlike the helper's banners; the block depends
            // only on the ad string.
            banner.loadAd(new AdRequest.Builder().setAdString(GoogleAds.BLOCKED_BANNER).build());
            HaegHost.waitFor(() -> blocked.get() != null);

            assertNotNull(blocked.get());
            assertEquals(AdSdk.ADMOB, blocked.get().getAdNetwork());
            // getBlockReasons returns an array, so it is wrapped in List.of to compare contents; a
            // one-element expected list also rules out extra reasons.
            assertEquals(List.of(AdBlockReason.BLOCKED_DOMAIN), List.of(blocked.get().getBlockReasons()));
            assertEquals("banner-2", blocked.get().getCreativeId());
            // the block is reported as a block, not as a sample
            HaegHost.waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("POST /api/report ")));
            // The wait above has already seen the request line, so get(0) finds a body unless that
            // wait ran out of time.
            JSONObject report = backend.posted("/api/report").get(0);
            assertTrue(report.getBoolean("block"));
            assertFalse(report.getBoolean("sample"));
        }
    }

    @Test
    public void aNativeAdIsVerifiedFromItsAssetsAndItsHostListenerKeepsItsCalls() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> heard = new CopyOnWriteArrayList<>();
            AtomicReference<AdIncidentInfo> blocked = new AtomicReference<>();
            AtomicReference<NativeAd> shown = new AtomicReference<>();
            // The same listener object goes to withAdListener and to addNativeAd, so a doubled or
            // lost onAdLoaded would show up in heard.
            AdListener hostListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    heard.add("loaded");
                }
            };
            // shown is set only when addNativeAd returns the same NativeAd it was given (null
            // otherwise), so assertNotNull(shown) checks identity. The (Object) cast fixes at
            // compile time which addNativeAd overload is called.
            new AdLoader.Builder(activity, "native-unit")
                    .forNativeAd(ad -> shown.set(AppHarbr.addNativeAd(AdSdk.ADMOB, ad, (Object) hostListener, blocked::set) == ad ? ad : null))
                    .withAdListener(hostListener).build()
                    .loadAd(new AdRequest.Builder().setAdString(GoogleAds.BLOCKED_NATIVE).build());
            // backend.posted can throw while reading bodies; returning false makes the poll try
            // again instead of failing. The test waits for both the incident and the first
            // /api/init body.
            HaegHost.waitFor(() -> {
                try {
                    return blocked.get() != null && !backend.posted("/api/init").isEmpty();
                } catch (Exception e) {
                    return false;
                }
            });

            assertNotNull(shown.get());
            // The list holds exactly one "loaded", so the host listener heard its load once even
            // though it was also handed to AppHarbr.
            assertEquals(List.of("loaded"), heard);
            assertNotNull(blocked.get());
            assertEquals(AdFormat.NATIVE, blocked.get().getAdFormat());
            assertEquals(List.of(AdBlockReason.BLOCKED_DOMAIN), List.of(blocked.get().getBlockReasons()));
            // "Win big" is text from the native ad's assets; finding it in the first /api/init
            // body shows the verification request was built from those assets.
            assertTrue(backend.posted("/api/init").get(0).toString().contains("Win big"));
        }
    }

    @Test
    public void aBannerFilledByANetworkTheSdkDoesNotSupportIsReportedNotAnalyzed() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AtomicInteger loads = new AtomicInteger();
            AtomicReference<AdAnalyzedInfo> analyzed = new AtomicReference<>();
            // String.replace adds an "adapter" key after every opening brace in the clean ad
            // string, so the fill names a mediation adapter class the SDK does not handle, which
            // the expected result on the last line checks.
            loadWrappedBanner(activity, GoogleAds.CLEAN_BANNER.replace("{", "{\"adapter\":\"com.example.mediation.OtherAdapter\","), loads, analyzed);
            // Only the analyzed info is awaited; by then the host load has been counted too, as
            // the next assertion checks.
            HaegHost.waitFor(() -> analyzed.get() != null);

            // The host still hears exactly one load even though the SDK does not analyze this ad.
            assertEquals(1, loads.get());
            assertEquals(AHAdAnalyzedResult.NOT_ANALYZED_UNSUPPORTED_AD_NETWORK_OR_VERSION_MISMATCH, analyzed.get().getResult());
        }
    }

    /** The host sets its full-screen callback when its load callback hears the ad, as AdMob's guide has it. */
    private static FullScreenContentCallback hostCallback(List<String> heard, String name) {
        // Only onAdShowedFullScreenContent is recorded, as "<name> shown"; other full-screen
        // events leave heard unchanged, so heard lists shows and blocks only.
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                heard.add(name + " shown");
            }
        };
    }

    @Test
    public void anInterstitialAndARewardedAdKeepTheirCallbacksAndAreAnalyzed() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> heard = new CopyOnWriteArrayList<>();
            List<AdAnalyzedInfo> analyzed = new CopyOnWriteArrayList<>();
            // One AHAnalyze serves both ads: analyzed gathers both infos, and any block adds
            // "blocked" to heard, which would fail the exact-list check below.
            AHAnalyze quality = new AHAnalyze() {
                @Override
                public void onAdAnalyzed(AdAnalyzedInfo info) {
                    analyzed.add(info);
                }

                @Override
                public void onAdBlocked(AdIncidentInfo info) {
                    heard.add("blocked");
                }
            };
            // The AHAdMobInterstitialAd starts empty and is handed to addInterstitial;
            // getAdMobInterstitialAd stays null until the ad has loaded, which the wait below
            // relies on.
            AHAdMobInterstitialAd interstitial = new AHAdMobInterstitialAd();
            // InterstitialAd.load is given the callback that addInterstitial returns, which wraps
            // the host's callback; the host sets its full-screen callback in onAdLoaded.
            InterstitialAd.load(activity, "interstitial-unit", new AdRequest.Builder().setAdString(GoogleAds.CLEAN_BANNER).build(),
                    AppHarbr.addInterstitial(AdSdk.ADMOB, interstitial, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            ad.setFullScreenContentCallback(hostCallback(heard, "interstitial"));
                        }
                    }, quality));
            AHAdMobRewardedAd rewarded = new AHAdMobRewardedAd();
            RewardedAd.load(activity, "rewarded-unit", new AdRequest.Builder().setAdString(GoogleAds.CLEAN_BANNER).build(),
                    AppHarbr.addRewardedAd(AdSdk.ADMOB, rewarded, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            ad.setFullScreenContentCallback(hostCallback(heard, "rewarded"));
                        }
                    }, quality));
            // The test waits for both loaded ads and for both host callbacks to be set; showing
            // earlier could leave "shown" out of heard.
            HaegHost.waitFor(() -> interstitial.getAdMobInterstitialAd() != null && rewarded.getAdMobRewardedAd() != null
                    && interstitial.getAdMobInterstitialAd().getFullScreenContentCallback() != null
                    && rewarded.getAdMobRewardedAd().getFullScreenContentCallback() != null);
            // The interstitial is shown before the rewarded ad, and the exact-order assertion on
            // heard depends on that.
            interstitial.getAdMobInterstitialAd().show(activity);
            rewarded.getAdMobRewardedAd().show(activity);
            // At least 2 is enough to stop waiting, and the exact count of 2 is asserted
            // afterwards to catch an extra analysis.
            HaegHost.waitFor(() -> analyzed.size() >= 2);
            // Printed so the test log shows what was heard if an assertion below fails.
            System.out.println("HEARD " + heard + " analyzed " + analyzed.size());

            assertEquals(List.of("interstitial shown", "rewarded shown"), heard);
            assertEquals(2, analyzed.size());
            // Both ads are only marked for analysis when they are displayed, not analyzed at load.
            assertTrue(analyzed.stream().allMatch(info -> info.getResult() == AHAdAnalyzedResult.WILL_ANALYZE_ON_DISPLAY));
        }
    }

    @Test
    public void aRewardedInterstitialKeepsItsCallbackAndIsAnalyzed() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> heard = new CopyOnWriteArrayList<>();
            AtomicReference<AdAnalyzedInfo> analyzed = new AtomicReference<>();
            AtomicReference<RewardedInterstitialAd> loaded = new AtomicReference<>();
            // The callback is kept in a local so the wait below can compare by identity and detect
            // when the SDK replaces it.
            FullScreenContentCallback hostCallback = hostCallback(heard, "rewarded interstitial");
            RewardedInterstitialAd.load(activity, "rewarded-interstitial-unit", new AdRequest.Builder().setAdString(GoogleAds.CLEAN_BANNER).build(),
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            ad.setFullScreenContentCallback(hostCallback);
                            loaded.set(ad);
                        }
                    });
            // Here the ad is handed to AppHarbr only after it has loaded, so loaded must be set
            // before addRewardedInterstitialAd reads it.
            HaegHost.waitFor(() -> loaded.get() != null);
            // null goes where the other add calls take the host's listener; the host's full-screen
            // callback is already on the ad.
            AppHarbr.addRewardedInterstitialAd(AdSdk.ADMOB, loaded.get(), null, new AHAnalyze() {
                @Override
                public void onAdAnalyzed(AdAnalyzedInfo info) {
                    analyzed.set(info);
                }

                @Override
                public void onAdBlocked(AdIncidentInfo info) {
                    heard.add("blocked");
                }
            });
            // the SDK puts its own callback on the ad once the winner is found, and hands the events on to the host's
            HaegHost.waitFor(() -> loaded.get().getFullScreenContentCallback() != hostCallback);
            // The wait above makes show run only after the SDK's callback is on the ad, so "shown"
            // in heard proves that callback passes the event on; the reward listener does nothing.
            loaded.get().show(activity, reward -> { });
            HaegHost.waitFor(() -> analyzed.get() != null);

            // the creative in the ad's web view is sent to be verified with its creative id
            HaegHost.waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("POST /api/init ")));

            // The exact single-entry list also means no "blocked" was heard.
            assertEquals(List.of("rewarded interstitial shown"), heard);
            assertEquals(AdFormat.REWARDED_INTERSTITIAL, analyzed.get().getAdFormat());
            assertEquals(AHAdAnalyzedResult.WILL_ANALYZE_ON_DISPLAY, analyzed.get().getResult());
            // The first /api/init body carries the clean creative's id in ad_id.
            assertEquals("banner-1", backend.posted("/api/init").get(0).getString("ad_id"));
        }
    }

    @Test
    public void anInterstitialOpenPastItsTimeLimitIsForceClosed() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            // AdMob's interstitial limit (and the shortest limit) down to one second
            Path config = backend.files.resolve(HaegHost.API_KEY + "/config.json");
            // The config is edited before HaegHost.initialize so the SDK reads the shortened
            // limits; if either text is not written exactly this way, replace changes nothing and
            // that limit stays as it was.
            Files.writeString(config, Files.readString(config).replace("\"t\": 15", "\"t\": 1").replace("\"mt\": 10", "\"mt\": 1"));
            HaegHost.initialize(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AtomicReference<AdIncidentInfo> blocked = new AtomicReference<>();
            List<String> heard = new CopyOnWriteArrayList<>();
            AHAdMobInterstitialAd interstitial = new AHAdMobInterstitialAd();
            InterstitialAd.load(activity, "interstitial-unit", new AdRequest.Builder().setAdString(GoogleAds.CLEAN_BANNER).build(),
                    AppHarbr.addInterstitial(AdSdk.ADMOB, interstitial, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            ad.setFullScreenContentCallback(hostCallback(heard, "interstitial"));
                        }
                    }, blocked::set));
            // As in the earlier interstitial test, both the loaded ad and the host callback must
            // be present before show.
            HaegHost.waitFor(() -> interstitial.getAdMobInterstitialAd() != null
                    && interstitial.getAdMobInterstitialAd().getFullScreenContentCallback() != null);
            interstitial.getAdMobInterstitialAd().show(activity);
            // the system starts the ad's activity
            AdActivity adActivity = Robolectric.buildActivity(AdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            // the listener hears a full-screen incident after a short delay on the main looper's clock
            HaegHost.waitFor(() -> {
                // Each poll advances the main looper's clock by 100 ms, so the one-second limit
                // passes after about ten polls, well within the 5000 ms cap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return blocked.get() != null;
            }, 5000);

            assertNotNull(blocked.get());
            // Only the first block reason is checked here, not the length of the array.
            assertEquals(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD, blocked.get().getBlockReasons()[0]);
            // The SDK closed the ad by finishing its AdActivity.
            assertTrue(adActivity.isFinishing());
            // The host callback heard the show before the force close, and nothing else.
            assertEquals(List.of("interstitial shown"), heard);
        }
    }
}
