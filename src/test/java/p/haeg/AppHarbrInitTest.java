/*
 * Checks initialization against a local backend whose answers each test can change. A normal start
 * fetches the block list, the SDK config and the script, stores them and applies them to
 * MediationHub and the time limits. A 403 for the block list stops the SDK. A later failure falls
 * back to the stored block list and reports CONFIG_FAILED.
 */
package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appharbr.sdk.configuration.AHSdkConfiguration;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.storage.AHStorage;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p.haeg.adnetwork.AppHarbrManager;
import p.haeg.adnetwork.MediationHub;
import p.haeg.backend.HaegBackend;

/** Initialization: the remote configurations are fetched, checked, stored and used, or the failure is handled. */
@RunWith(RobolectricTestRunner.class)
public class AppHarbrInitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initializeFetchesStoresAndUsesTheConfigurations() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            // initialize returns true once the configurations are fetched and applied.
            assertTrue(HaegHost.initialize(app));

            // Requests are recorded as "METHOD path": the key's block list, the Android SDK config
            // and the script.
            assertTrue(backend.requests.contains("GET /" + HaegHost.API_KEY + "/config.json"));
            assertTrue(backend.requests.contains("GET /api/sdk_config/android"));
            assertTrue(backend.requests.contains("GET /sdk/v1/sdk.min.js"));
            AHStorage storage = AHStorage.getInstance();
            assertTrue(storage.readFile("bl_ge.txt", "ge_bl_exist").contains("malware.example"));
            // the SDK config arrives URL-encoded under "json" and is stored decoded
            assertTrue(new JSONObject(storage.readFile("sdk_c.json", "ge_sdk_c_exist")).has("native_ad_support"));
            // Reads the support flag for the admob network from the ad_supported object of the
            // applied config.
            assertTrue(MediationHub.INSTANCE.getSdkConfigHolder().getObject("ad_supported").optBoolean("admob"));
            // the script gets its configuration in place of its placeholder
            assertTrue(MediationHub.INSTANCE.getMediationTools().getWrapperJs().contains("\"level\":1"));
            // a time limit given for some networks overrides the one given for all
            assertEquals(15, (int) AppHarbrManager.INSTANCE.getStateHolder().getInterstitialTimeouts().get(AdSdk.ADMOB));
            // ADMOB has its own interstitial limit of 15 while APPLOVIN keeps 30, the value given
            // for all networks.
            assertEquals(30, (int) AppHarbrManager.INSTANCE.getStateHolder().getInterstitialTimeouts().get(AdSdk.APPLOVIN));
            assertEquals(45, (int) AppHarbrManager.INSTANCE.getStateHolder().getRewardedTimeouts().get(AdSdk.ADMOB));
        }
    }

    @Test
    public void aRefusedBlockListStopsTheSdk() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            // The block-list path now answers 403 instead of its file.
            HaegHost.writeStatus(backend, HaegHost.API_KEY + "/config.json", 403);

            AtomicBoolean succeeded = new AtomicBoolean();
            // Called directly rather than through HaegHost so that whether the success callback
            // runs can be seen.
            AppHarbr.initialize(app, new AHSdkConfiguration(HaegHost.API_KEY, false), () -> succeeded.set(true));
            // Once client_last_key is stored the key has been handled; the next wait gives the
            // callback 300 ms and returns without throwing when it never comes.
            HaegHost.waitFor(() -> AHStorage.getInstance().contains("client_last_key"));
            HaegHost.waitFor(succeeded::get, 300);

            assertFalse(succeeded.get());
            assertFalse(AppHarbrManager.INSTANCE.getInitialized().get());
            // the key is kept as the one refused, and no block list is kept
            assertEquals(HaegHost.API_KEY, AHStorage.getInstance().getString("client_last_key", null));
            assertFalse(AHStorage.getInstance().getBoolean("ge_bl_exist"));
        }
    }

    @Test
    public void aFailedFetchFallsBackToTheStoredCopyAndIsReported() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            assertTrue(HaegHost.initialize(app));
            // the stored block list is out of date, and the backend fails now
            AHStorage.getInstance().remove("bl_last_update");
            HaegHost.writeStatus(backend, HaegHost.API_KEY + "/config.json", 500);

            // Start still succeeds because the stored block list is used in place of the failed
            // fetch.
            assertTrue(HaegHost.initialize(app));

            assertTrue(MediationHub.INSTANCE.getBlockListConfig().getDomains().has("malware.example"));
            HaegHost.waitFor(() -> HaegHost.event(backend, "CONFIG_FAILED") != null);
            JSONObject report = HaegHost.event(backend, "CONFIG_FAILED");
            // The report says a stored block list existed and gives the HTTP status.
            assertTrue(report.getString("message").contains("Blocklist Failed, Already Have Blocklist? true"));
            assertTrue(report.getString("message").contains("with Code: 500"));
        }
    }
}
