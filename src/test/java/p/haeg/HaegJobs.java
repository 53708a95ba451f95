package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.listeners.AHAnalyze;
import com.appharbr.sdk.engine.listeners.AdAnalyzedInfo;
import com.appharbr.sdk.engine.listeners.AdIncidentInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import p.haeg.backend.HaegBackend;

/**
 * What the network job tests share, as the host app runs: the backend stand-in with the part's rules, the host's
 * activity, the SDK initialized from it, what its AHAnalyze hears and the impressions the backend got to verify.
 */
public abstract class HaegJobs {
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    protected final AHAnalyze analyze = new AHAnalyze() {
        @Override
        public void onAdAnalyzed(AdAnalyzedInfo info) {
            heard.add(info.getAdNetwork() + " " + info.getAdFormat() + " " + info.getResult());
        }

        @Override
        public void onAdBlocked(AdIncidentInfo info) {
            heard.add("blocked");
        }
    };
    protected HaegBackend backend;
    protected Activity activity;

    /** The backend stand-in with this part's rules and creatives. */
    protected abstract HaegBackend startBackend() throws Exception;

    @Before
    public void start() throws Exception {
        backend = startBackend();
        // the host initializes the SDK from its activity, so the SDK follows which activity is in front
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(HaegHost.initialize(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        backend.close();
    }

    /** The impression that the SDK sent to be verified with this creative id, checked to be there for this network. */
    protected JSONObject verifiedImpression(AdSdk network, String creativeId) throws Exception {
        JSONObject impression = waitVerified(creativeId);
        assertNotNull(backend.posted("/api/init").toString(), impression);
        assertEquals(network.getId(), impression.getInt("ad_network"));
        return impression;
    }

    /** Checks that the ad with this creative id was blocked, its AHAnalyze told, and reported to the backend. */
    protected void assertBlockedAndReported(String creativeId) throws Exception {
        HaegHost.waitFor(() -> heard.contains("blocked") && backend.requests.stream().anyMatch(r -> r.startsWith("POST /api/report ")));
        assertTrue(heard.toString(), heard.contains("blocked"));
        assertEquals(creativeId, backend.posted("/api/report").get(0).getString("ad_id"));
    }

    /** The impression that the SDK sent to be verified with this creative id, once it is there, or null. */
    protected JSONObject waitVerified(String creativeId) {
        JSONObject[] found = new JSONObject[1];
        HaegHost.waitFor(() -> {
            try {
                for (JSONObject impression : backend.posted("/api/init")) {
                    if (creativeId.equals(impression.optString("ad_id"))) found[0] = impression;
                }
            } catch (Exception e) {
                return false;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
