/*
 * Drives the abnormal-ad store and flow against a local backend. Each test starts the backend and
 * initializes the SDK. It then writes AbNormalAd rows through the per-process AbNormalAdStore or
 * posts ad events through an EventBus2. Finally it reads abnormal_table back with plain SQL to see
 * what was kept. Rows are told apart by session through pimp_id: those carrying SessionManager's
 * current uuid stay put, while an earlier session's rows are fetched, marked killed, sent and
 * deleted.
 */
package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.features.abnormalads.AbNormalAd;
import com.appharbr.sdk.engine.features.abnormalads.AbNormalAdFlow;
import com.appharbr.sdk.storage.AHStorage;
import com.appharbr.sdk.storage.db.entities.DataConvertorAbNormal;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p.haeg.adnetwork.AbNormalAdStore;
import p.haeg.adnetwork.AbnormalAdValidator;
import p.haeg.adnetwork.AdEventType;
import p.haeg.adnetwork.AdMarkup;
import p.haeg.adnetwork.AdNetworkParams;
import p.haeg.adnetwork.CoroutineScopeHolder;
import p.haeg.adnetwork.EventBus2;
import p.haeg.adnetwork.SessionManager;
import p.haeg.adnetwork.StorageQuery;
import p.haeg.backend.HaegBackend;

/** The abnormal-ad feature: what a full-screen ad did is kept in the tables, limited, validated and sent. */
@RunWith(RobolectricTestRunner.class)
public class AbnormalAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One store per process, so tables and aggregates written by one test can be seen by the next
     * unless cleared.
     */
    private final AbNormalAdStore store = AbNormalAdStore.getInstance();

    /** The store is one per process; its in-memory copies of an earlier test's tables are dropped. */
    @Before
    public void forgetEarlierTables() {
        store.aggregatedAds.clear();
        store.guuidByImpId.clear();
    }

    @Test
    public void theFeatureRecordsWhatTheAdDid() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(app);
            EventBus2 adEvents = new EventBus2(CoroutineScopeHolder.INSTANCE.createBackgroundScope());
            AbNormalAdFlow flow = new AbNormalAdFlow(AdFormat.INTERSTITIAL);
            // create gets a no-op callback; fillEventsData runs before subscribeAll so that the
            // bus subscribes the filled event handlers.
            flow.create(() -> kotlin.Unit.INSTANCE);
            flow.fillEventsData();
            adEvents.subscribeAll(flow.getEventsData());
            AdMarkup impression = new AdMarkup("unit-1", AdSdk.ADMOB);
            impression.setTag("creative-1");

            // Events go in the order an ad passes through them; only ON_PARAMS_READY carries the
            // markup, and the others post null.
            for (AdEventType event : new AdEventType[]{AdEventType.ON_PARAMS_READY, AdEventType.ON_AD_DISPLAYED, AdEventType.ON_AD_CLICKED, AdEventType.ON_AD_CLOSED}) {
                adEvents.post(event, event == AdEventType.ON_PARAMS_READY ? impression : null);
                Thread.sleep(50);
            }
            // The row appears on display and is closed only later, so the wait needs both a row
            // and its closed flag.
            HaegHost.waitFor(() -> !rows().isEmpty() && rows().get(0).getClosed());

            AbNormalAd ad = rows().get(0);
            // pimp_id holds the current session's uuid and imp_id the markup's impression id.
            assertEquals(SessionManager.INSTANCE.getSessionUuid().toString(), ad.getPimp_id());
            assertEquals(impression.getImpressionId().toString(), ad.getImp_id());
            assertEquals("creative-1", ad.getCreative_id());
            assertEquals(AdSdk.ADMOB.getId(), ad.getAd_network());
            assertEquals("23.6.0", ad.getAd_network_ver());
            assertEquals(1, ad.getClicks());
            assertTrue(ad.getDuration() >= 0 && ad.getDisplay_time() > 0);
            // the row is written on display and updated later, so the creative counts once
            assertEquals(1, rows().size());
            // The aggregate is reached through the group id stored for this impression id.
            assertEquals(0, store.aggregatedAds.get(store.guuidByImpId.get(ad.getImp_id())).getNumberOfAds());
        }
    }

    @Test
    public void aCreativeShownTooOftenIsLeftOutUntilTheRetentionHasPassed() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(app); // the block list allows 2 more displays of a creative after its first
            long now = System.currentTimeMillis();
            // Four displays of one creative 1 ms apart: the first plus 2 more are kept, so the
            // fourth is left out and 3 rows remain.
            for (int i = 0; i < 4; i++) store.saveAd(ad("this", "recent-" + i, "recent", now - 4 + i));
            long longAgo = now - TimeUnit.DAYS.toMillis(10);
            // Three displays ten days back, then one now; all 4 are kept because the old ones no
            // longer count against the limit.
            for (int i = 0; i < 3; i++) store.saveAd(ad("this", "old-" + i, "old", longAgo + i));
            store.saveAd(ad("this", "old-3", "old", now));

            assertEquals(3, count("recent"));
            assertEquals(4, count("old"));
        }
    }

    @Test
    public void earlierSessionsAreFetchedInBatchesAndDeletedByDisplayTime() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(app);
            // Rows carrying this session's id are never returned by fetchAds, so only the three
            // "earlier" rows come back.
            String session = SessionManager.INSTANCE.getSessionUuid().toString();
            for (int i = 0; i < 3; i++) store.saveAd(ad("earlier", "e-" + i, "creative-" + i, 100 + i));
            store.saveAd(ad(session, "now", "creative-now", 500));

            // fetchAds returns a pair whose second part is the list, oldest display time first, so
            // index 0 is the row at 100.
            List<AbNormalAd> fetched = store.fetchAds().second;
            assertEquals(3, fetched.size());
            assertEquals(100, fetched.get(0).getDisplay_time());
            // Deleting the rows at 100 and 101 leaves only the one at 102.
            store.deleteAds(fetched.subList(0, 2));

            assertEquals(1, store.fetchAds().second.size());
            assertEquals(102, store.fetchAds().second.get(0).getDisplay_time());
        }
    }

    @Test
    public void adsOfOneCreativeWithTwoAdTypesAreEachFetchedOnce() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(app);
            store.saveAd(ad("earlier", "t-0", "creative-t", 100));
            AbNormalAd other = ad("earlier", "t-1", "creative-t", 101);
            // The second row differs only in ad_type (1, not the default), and both come back, so
            // rows of one creative aren't merged across ad types.
            other.setAd_type(1);
            store.saveAd(other);

            assertEquals(2, store.fetchAds().second.size());
        }
    }

    @Test
    public void onlyTheNewestUnfinishedAdOfAnEarlierSessionIsMarkedKilled() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(app);
            store.saveAd(ad("earlier", "a", "creative-a", 100));
            store.saveAd(ad("earlier", "b", "creative-b", 200));
            store.saveAd(ad(SessionManager.INSTANCE.getSessionUuid().toString(), "c", "creative-c", 300));

            // Of the earlier session's rows, only b, the newest at 200, is marked killed with rt
            // 123; a at 100 and the current session's c stay as they were.
            store.deleteExpired(123);

            assertFalse(row("a").getKilled());
            assertTrue(row("b").getKilled());
            assertEquals(123, row("b").getRt());
            assertFalse(row("c").getKilled());
        }
    }

    @Test
    public void adsOfEarlierSessionsAreSentOnTheNextStartAndThenDeleted() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(app);
            AbNormalAd earlier = ad("earlier", "e-1", "creative-earlier", 100);
            earlier.setClosed(true);
            store.saveAd(earlier);

            // A second initialize acts as the next start: it sends the earlier session's rows as
            // an abnormal_ads event whose details hold a JSON array, then deletes them.
            HaegHost.initialize(app);
            HaegHost.waitFor(() -> HaegHost.event(backend, "abnormal_ads") != null && rows().isEmpty());

            JSONArray sent = new JSONArray(HaegHost.event(backend, "abnormal_ads").getString("details"));
            assertEquals("creative-earlier", sent.getJSONObject(0).getString("creative_id"));
            assertTrue(sent.getJSONObject(0).getBoolean("closed"));
            assertTrue(rows().isEmpty());
        }
    }

    @Test
    public void anInterstitialShownThroughTheSdkIsStoredAndSentOnTheNextStart() throws Exception {
        // This test's backend comes from Net16Host, but its events are still read through
        // HaegHost.event.
        try (HaegBackend backend = Net16Host.startBackend()) {
            HaegHost.initialize(app);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            InMobiInterstitial ad = new InMobiInterstitial(activity, 1234L, null);
            // addInterstitial returns the listener wrapped by the SDK; setting it on the ad lets
            // the SDK hear the ad's callbacks.
            InterstitialAdEventListener listener = AppHarbr.addInterstitial(AdSdk.INMOBI, ad, new InterstitialAdEventListener() {
            }, info -> { });
            ad.setListener(listener);
            ad.load("inmobi-creative-5", Net16Host.read("inmobi_ad.json"));
            ad.show();
            // The dismissal is sent only after the SDK's init POST has reached the backend.
            HaegHost.waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("POST /api/init ")));
            listener.onAdDismissed(ad); // the user closes the ad
            HaegHost.waitFor(() -> !rows().isEmpty());
            assertEquals("inmobi-creative-5", rows().get(0).getCreative_id());

            // the next start is another session, which sends the row
            ContentValues earlierSession = new ContentValues();
            earlierSession.put("puuid", "earlier");
            // The row's puuid is set to another value, matched by its cid, so the next initialize
            // treats it as an earlier session's row and sends it.
            AHStorage.getInstance().update(new StorageQuery("abnormal_table", new String[]{"cid"}, new String[]{"inmobi-creative-5"}, earlierSession));
            HaegHost.initialize(app);
            HaegHost.waitFor(() -> HaegHost.event(backend, "abnormal_ads") != null);
            assertEquals("inmobi-creative-5", new JSONArray(HaegHost.event(backend, "abnormal_ads").getString("details")).getJSONObject(0).getString("creative_id"));
        }
    }

    @Test
    public void theValidatorPassesACompleteRecordAndFlagsAMissingOne() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(app);
            // The impression id is a well-formed UUID with closed and a network version set, the
            // fields a complete record has here.
            AbNormalAd complete = ad("this", "7b0c5e5a-1c1e-4f43-9d0c-3a2b3c4d5e6f", "creative-v", 100);
            complete.setClosed(true);
            complete.setAd_network_ver("1.0.0");
            store.saveAd(complete);

            AbnormalAdValidator validator = new AbnormalAdValidator(AdNetworkParams.Companion.createDefault());
            validator.validateAbnormalAd(complete.getImp_id());
            assertFalse(validator.getHasError());
            // An impression id with no stored row sets the validator's error flag.
            validator.validateAbnormalAd("00000000-0000-0000-0000-000000000000");
            assertTrue(validator.getHasError());
        }
    }

    /**
     * Sets only session, impression, creative, unit, format and display time; closed, clicks and
     * ad_type keep their defaults.
     */
    private static AbNormalAd ad(String session, String impression, String creative, long displayTime) {
        AbNormalAd ad = new AbNormalAd();
        ad.setPimp_id(session);
        ad.setImp_id(impression);
        ad.setCreative_id(creative);
        ad.setUnit_id("unit-1");
        ad.setAd_format(AdFormat.INTERSTITIAL.getId());
        ad.setDisplay_time(displayTime);
        return ad;
    }

    private static List<AbNormalAd> rows() {
        // Reads the table directly, bypassing the store's in-memory copies, sorted by dt so index
        // 0 is the earliest display.
        return AHStorage.getInstance().query(new StorageQuery(new StringBuilder("SELECT * FROM abnormal_table ORDER BY dt"), new String[0]), new DataConvertorAbNormal());
    }

    private static AbNormalAd row(String impression) {
        AbNormalAd found = null;
        // If several rows share the impression id the last wins; with none, assertNotNull fails
        // the test.
        for (AbNormalAd ad : rows()) if (ad.getImp_id().equals(impression)) found = ad;
        assertNotNull(found);
        return found;
    }

    private static int count(String creative) {
        int count = 0;
        for (AbNormalAd ad : rows()) if (ad.getCreative_id().equals(creative)) count++;
        return count;
    }
}
