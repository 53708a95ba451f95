/*
 * Runs each AppLovin MAX, LevelPlay and Unity bridge job the way a host app would, against the
 * backend that Net15Host builds with the net15 rules merged into its SDK config. A typical test
 * builds the network's ad, hands it and a publisher listener to AppHarbr, sets the listener that
 * comes back on the ad, and loads a served ad read from the net15 resources. It then shows the ad
 * and lets Net15Host.showAndClose take the ad activity through its lifecycle. The assertions check
 * the impression verified for the winning network and creative, the analyze results collected in
 * heard, and the publisher's own callbacks, which must still arrive.
 */
package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.ironsource.interstitial.IronsourceInterstitialAd;
import com.appharbr.unity.mediation.AHUnityMediators;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.AppLovinMediationAdapter;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.unity.MaxUnityAdManager;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.unity.MaxUnityPlugin;
import com.applovin.sdk.AppLovinSdk;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import o.haeg.unity.LevelPlayWatcher;
import o.haeg.unity.MaxAdWatcher;
import p.haeg.backend.HaegBackend;

/** One test per job of the AppLovin/MAX, ironSource/LevelPlay and Unity parts, as the host app (or Unity) runs it. */
@RunWith(RobolectricTestRunner.class)
public class Net15JobsTest extends HaegJobs {
    /**
     * Every test in this class gets this backend, whose SDK config carries the MAX, LevelPlay and
     * Unity rules that Net15Host merged in before returning it.
     */
    @Override
    protected HaegBackend startBackend() throws Exception {
        return Net15Host.startBackend();
    }

    @Test
    public void maxInterstitialWonByAppLovinIsVerifiedWithItsCreative() throws Exception {
        // The list is thread-safe because the ad's callbacks add to it while HaegHost.waitFor
        // polls it.
        List<String> publisher = new CopyOnWriteArrayList<>();
        MaxInterstitialAd ad = new MaxInterstitialAd("max-unit", null, activity);
        // AppHarbr returns its own listener in front of the publisher's, and that returned
        // listener is the one set on the ad, so AppHarbr sees each event before passing it on.
        ad.setListener(AppHarbr.addInterstitial(AdSdk.MAX, ad, new MaxAdListener() {
            public void onAdLoaded(MaxAd maxAd) { publisher.add("loaded " + maxAd.getCreativeId()); }
            public void onAdDisplayed(MaxAd maxAd) { publisher.add("displayed"); }
            public void onAdHidden(MaxAd maxAd) { publisher.add("hidden"); }
            public void onAdClicked(MaxAd maxAd) { }
            public void onAdLoadFailed(String unit, MaxError error) { publisher.add("failed"); }
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) { publisher.add("display failed"); }
        }, analyze));
        // The served ad read from the resources names the creative applovin-creative-7, which the
        // waits and the impression lookup below key on.
        ad.loadAd(Net15Host.read("applovin_ad.json"));
        // Showing before this entry appears would take the not-ready path, which fails with code
        // -23 in Net15RulesTest. Seeing the creative id here also shows that the wrapper passed
        // onAdLoaded through.
        HaegHost.waitFor(() -> publisher.contains("loaded applovin-creative-7"));
        ad.showAd(activity);
        // showAd only asks the activity to start the ad activity. showAndClose builds that
        // activity from the recorded intent, keeps it up for a moment, then pauses, stops and
        // destroys it. That close is what lets the hidden callback be checked.
        Net15Host.showAndClose(activity);

        // The impression is looked up under the winning network, APPLOVIN, even though the ad was
        // handed over under the mediation SDK, MAX.
        JSONObject impression = verifiedImpression(AdSdk.APPLOVIN, "applovin-creative-7");
        assertEquals("max-unit", impression.getString("ad_unit"));
        // content is itself a JSON string, so it is parsed again before its html is checked for
        // the creative's image host.
        assertTrue(new JSONObject(impression.getString("content")).getString("html").contains("cdn.adsnet.example/banner.png"));
        // heard entries read as network, format and analyze result. Passing heard.toString() as
        // the message prints everything heard if the check fails.
        assertTrue(heard.toString(), heard.contains("APPLOVIN INTERSTITIAL ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
        // containsAll only checks that both events reached the publisher, not their order or what
        // else arrived.
        assertTrue(publisher.toString(), publisher.containsAll(List.of("displayed", "hidden")));
    }

    @Test
    public void maxRewardedWonByAppLovinIsVerifiedAndStillRewardsThePublisher() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        // A rewarded ad comes from the MaxRewardedAd factory instead of a constructor. It is
        // wrapped and used in the same way as the interstitial above.
        MaxRewardedAd ad = MaxRewardedAd.getInstance("max-rewarded-unit", null, activity);
        ad.setListener(AppHarbr.addRewardedAd(AdSdk.MAX, ad, new MaxRewardedAdListener() {
            public void onAdLoaded(MaxAd maxAd) { publisher.add("loaded " + maxAd.getCreativeId()); }
            public void onAdDisplayed(MaxAd maxAd) { publisher.add("displayed"); }
            public void onAdHidden(MaxAd maxAd) { publisher.add("hidden"); }
            public void onAdClicked(MaxAd maxAd) { }
            public void onAdLoadFailed(String unit, MaxError error) { publisher.add("failed"); }
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) { publisher.add("display failed"); }
            public void onUserRewarded(MaxAd maxAd, MaxReward reward) { publisher.add("rewarded " + reward.getAmount() + " " + reward.getLabel()); }
        }, analyze));
        ad.loadAd(Net15Host.read("applovin_ad.json"));
        HaegHost.waitFor(() -> publisher.contains("loaded applovin-creative-7"));
        ad.showAd(activity);
        Net15Host.showAndClose(activity);
        // Unlike the interstitial test, this one waits for hidden, because the exact list asserted
        // below needs the reward and hidden entries to have arrived first.
        HaegHost.waitFor(() -> publisher.contains("hidden"));

        JSONObject impression = verifiedImpression(AdSdk.APPLOVIN, "applovin-creative-7");
        assertEquals("max-rewarded-unit", impression.getString("ad_unit"));
        assertTrue(new JSONObject(impression.getString("content")).getString("html").contains("cdn.adsnet.example/banner.png"));
        assertTrue(heard.toString(), heard.contains("APPLOVIN REWARDED ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
        // An exact match: the reward must reach the publisher between displayed and hidden.
        // Example: the amount 5 and label coins are joined into "rewarded 5 coins", which shows
        // that the wrapper passes onUserRewarded through.
        assertEquals(List.of("loaded applovin-creative-7", "displayed", "rewarded 5 coins", "hidden"), publisher);
    }

    /** The publisher's LevelPlay interstitial listener: it notes the ready (with the winner), open, close and failure. */
    private static LevelPlayInterstitialListener levelPlayPublisher(List<String> publisher) {
        // onAdReady records the winning network's name, so a caller can wait for a particular
        // bidder, such as "ready ironsource". The empty methods are events that no test here
        // checks.
        return new LevelPlayInterstitialListener() {
            public void onAdReady(AdInfo info) { publisher.add("ready " + info.getAdNetwork()); }
            public void onAdLoadFailed(IronSourceError error) { publisher.add("failed"); }
            public void onAdOpened(AdInfo info) { publisher.add("opened"); }
            public void onAdShowSucceeded(AdInfo info) { }
            public void onAdShowFailed(IronSourceError error, AdInfo info) { }
            public void onAdClicked(AdInfo info) { }
            public void onAdClosed(AdInfo info) { publisher.add("closed"); }
        };
    }

    /** A LevelPlay interstitial handed to AppHarbr, loaded with these served ads, won by ironSource, shown and closed; what its publisher heard. */
    private List<String> showLevelPlayWonByIronSource(String servedAds) throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        // LevelPlay's interstitial listener is set once on IronSource, not on an ad, so AppHarbr
        // is given an IronsourceInterstitialAd naming the placement alongside the publisher's
        // listener.
        IronSource.setLevelPlayInterstitialListener(AppHarbr.addInterstitial(AdSdk.IRONSOURCE, new IronsourceInterstitialAd("lp-placement"),
                levelPlayPublisher(publisher), analyze));
        // The served ads are a JSON array of bids, and LevelPlay picks the winner from among them.
        IronSource.loadInterstitial(servedAds);
        // Waiting on "ready ironsource", not on any ready, also checks that ironSource won the
        // auction before the show.
        HaegHost.waitFor(() -> publisher.contains("ready ironsource"));
        IronSource.showInterstitial(activity);
        Net15Host.showAndClose(activity);
        // The list is returned after the ad has been shown and closed, so the caller can assert
        // every callback the publisher got.
        return publisher;
    }

    @Test
    public void levelPlayInterstitialWonByIronSourceIsVerifiedWithItsCreative() throws Exception {
        // The bids are used in their file order, with ironSource's bid first.
        List<String> publisher = showLevelPlayWonByIronSource(Net15Host.read("levelplay_ads.json"));

        JSONObject impression = verifiedImpression(AdSdk.IRONSOURCE, "ironsource-creative-3");
        assertTrue(new JSONObject(impression.getString("content")).getString("adm").contains("cdn.ironsrc.example/ad.png"));
        assertTrue(heard.toString(), heard.contains("IRONSOURCE INTERSTITIAL ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
        // The exact list shows that ready, open and close each reached the publisher once and in
        // that order, with AppHarbr in front.
        assertEquals(List.of("ready ironsource", "opened", "closed"), publisher);
    }

    /** LevelPlay's served ads with ironSource's winning bid listed after Unity Ads' one. */
    private static String ironSourceBidListedSecond() throws Exception {
        // This assumes the resource holds at least two bids, ironSource's at index 0 and Unity
        // Ads' at index 1.
        JSONArray ads = new JSONArray(Net15Host.read("levelplay_ads.json"));
        // The two entries are put back in swapped order, so [ironSource, Unity] becomes [Unity,
        // ironSource]. Any further entries in the file are dropped.
        return new JSONArray().put(ads.get(1)).put(ads.get(0)).toString();
    }

    @Test
    public void levelPlayInterstitialWonByIronSourceBidListedSecondIsVerifiedWithItsCreative() throws Exception {
        // This is the same job with the winning bid in second place. It checks that the creative
        // is found from the winner and not from the first entry.
        showLevelPlayWonByIronSource(ironSourceBidListedSecond());

        JSONObject impression = verifiedImpression(AdSdk.IRONSOURCE, "ironsource-creative-3");
        assertTrue(new JSONObject(impression.getString("content")).getString("adm").contains("cdn.ironsrc.example/ad.png"));
    }

    @Test
    public void levelPlayInterstitialWonByABlockListedIronSourceBidListedSecondIsBlockedAndReported() throws Exception {
        // Only the image host in the bids is swapped for a block-listed one. The ironSource bid
        // still wins, so the verifier sees the block-listed creative.
        showLevelPlayWonByIronSource(ironSourceBidListedSecond().replace("cdn.ironsrc.example", "malware.example"));
        // the full-screen incident comes a moment later on the main looper's clock
        HaegHost.waitFor(() -> {
            // Each poll moves the main looper's clock one second forward, so tasks posted with a
            // delay run without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Both conditions must hold: the block was heard and a report POST reached the
            // backend. Otherwise the reads below could run before the report exists.
            return heard.contains("blocked") && backend.requests.stream().anyMatch(r -> r.startsWith("POST /api/report "));
        });

        assertTrue(heard.toString(), heard.contains("blocked"));
        // The first report must carry the winning creative's id, which shows that the block was
        // charged to ironSource's ad and not to Unity's.
        assertEquals("ironsource-creative-3", backend.posted("/api/report").get(0).getString("ad_id"));
    }

    @Test
    public void maxNativeAdIsVerifiedWithItsCreative() throws Exception {
        // The native ad is built directly, with its unit, format, adapter, response parameters,
        // creative id and zone, so no load runs and the verifier works from this object alone.
        MaxAd ad = new MaxAd("max-native-unit", MaxAdFormat.NATIVE, new AppLovinMediationAdapter(AppLovinSdk.getInstance(activity)),
                new MaxAdapterResponseParameters(new Bundle(), null), "applovin-native-9", "zone-native-1", 0.01);
        // The title and icon URL set here are the values the impression content must carry below.
        ad.setNativeAd(new MaxNativeAd("Fresh deals", "Adsnet", "Shop the sale", "Install",
                new MaxNativeAd.MaxNativeAdImage(Uri.parse("https://cdn.adsnet.example/icon.png")), 1.5f));
        // No publisher listener is given, so nothing is wrapped and the return value is not used.
        AppHarbr.addNativeAd(AdSdk.MAX, ad, null, analyze);

        JSONObject impression = verifiedImpression(AdSdk.APPLOVIN, "applovin-native-9");
        // As for the interstitials, content is a JSON string that is parsed again to reach the
        // asset fields.
        JSONObject content = new JSONObject(impression.getString("content"));
        assertEquals("Fresh deals", content.getString("title"));
        assertEquals("https://cdn.adsnet.example/icon.png", content.getString("icon"));
        assertEquals("max-native-unit", impression.getString("ad_unit"));
    }

    @Test
    public void levelPlayInterstitialWonByUnityAdsIsVerifiedWithItsCreativeId() throws Exception {
        List<String> publisher = new CopyOnWriteArrayList<>();
        // This is the same wrapped LevelPlay setup as showLevelPlayWonByIronSource, but it waits
        // for a different winner.
        IronSource.setLevelPlayInterstitialListener(AppHarbr.addInterstitial(AdSdk.IRONSOURCE, new IronsourceInterstitialAd("lp-placement"),
                levelPlayPublisher(publisher), analyze));
        // Unity Ads' bid alone: it wins the auction
        IronSource.loadInterstitial(new JSONArray().put(new JSONArray(Net15Host.read("levelplay_ads.json")).get(1)).toString());
        // The network name reported for the Unity Ads win is "unityads", which differs from the
        // AdSdk name UNITY used below.
        HaegHost.waitFor(() -> publisher.contains("ready unityads"));
        HaegHost.waitFor(() -> false, 500); // the host shows it a moment later
        IronSource.showInterstitial(activity);
        // showAndClose runs the ad activity's lifecycle so that the opened and closed callbacks
        // can be asserted.
        Net15Host.showAndClose(activity);

        // The impression is verified under UNITY, the winning network, with the creative id found
        // in the winning bid.
        verifiedImpression(AdSdk.UNITY, "unity-creative-42");
        assertEquals(List.of("ready unityads", "opened", "closed"), publisher);
    }

    @Test
    public void maxAdWatcherHandsUnitysInterstitialToAppHarbr() throws Exception {
        // The Unity route is given no activity or analyze listener directly, so both are set in
        // static fields before the watcher starts. These fields outlive the test.
        UnityPlayer.currentActivity = activity;
        AHUnityMediators.ahAnalyze = analyze;
        // The watch starts before the load, so the watcher is in place when the plug-in loads the
        // unit.
        MaxAdWatcher.watchInterstitial("unity-unit");
        MaxUnityAdManager plugin = MaxUnityPlugin.getAdManager();
        plugin.loadInterstitial("unity-unit", Net15Host.read("applovin_ad.json"));
        // unityEvents holds the messages the plug-in sends back to Unity as "event:unit". The load
        // event marks the moment the Unity side would see the ad.
        HaegHost.waitFor(() -> plugin.unityEvents.contains("OnAdLoadedEvent:unity-unit"));

        // No ad is shown here: the check is that AppHarbr verified the creative from the load
        // alone, which matches the on-load result below.
        assertNotNull(waitVerified("applovin-creative-7"));
        assertTrue(heard.toString(), heard.contains("APPLOVIN INTERSTITIAL ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
    }

    @Test
    public void levelPlayWatcherHandsUnitysInterstitialToAppHarbrAndGivesItBack() throws Exception {
        AHUnityMediators.ahAnalyze = analyze;
        // The watcher is created and started directly, as the Unity side would start it.
        LevelPlayWatcher watcher = new LevelPlayWatcher();
        watcher.watchInterstitial();
        // The bridge's listener is captured right after the watch starts, so the check at the end
        // can show that the same object is restored.
        LevelPlayInterstitialListener bridgeListener = watcher.interstitialListener.get();
        // watching must already be true before any load, or the loads below would not pass through
        // AppHarbr.
        assertTrue(watcher.watching.get());
        IronSource.loadInterstitial(Net15Host.read("levelplay_ads.json"));
        IronSource.showInterstitial(activity);
        Net15Host.showAndClose(activity);

        assertNotNull(waitVerified("ironsource-creative-3"));
        assertTrue(heard.toString(), heard.contains("IRONSOURCE INTERSTITIAL ANALYZED_SUCCESSFULLY_ON_AD_LOAD"));
        // Stopping the watch for INTERSTITIAL must give IronSource back the bridge's own listener
        // instead of leaving AppHarbr's wrapper installed.
        watcher.stopWatching(AdFormat.INTERSTITIAL);
        assertSame(bridgeListener, IronSourceObject.getInstance().interstitialListener);
    }
}
