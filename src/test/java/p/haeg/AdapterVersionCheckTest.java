package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appharbr.sdk.configuration.model.AdapterStatus;
import com.appharbr.sdk.engine.AdSdk;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p.haeg.adnetwork.AdSdkRegistry;
import p.haeg.adnetwork.AdapterBase;
import p.haeg.adnetwork.AdapterMismatchInfo;
import p.haeg.adnetwork.DefaultHolder;
import p.haeg.backend.HaegBackend;

/**
 * The integrated ad network SDKs are checked against the versions the configuration supports; a mismatch is
 * reported to the backend and to the publisher's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterVersionCheckTest {

    @Test
    public void aNetworkOutsideItsSupportedVersionsIsReported() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(RuntimeEnvironment.getApplication());
            Map<AdSdk, AdapterBase> adapters = DefaultHolder.INSTANCE.getAdapters();
            HaegHost.waitFor(() -> adapters.containsKey(AdSdk.APPLOVIN));

            assertEquals(AdapterStatus.COMPLETE, adapters.get(AdSdk.ADMOB).getStatus());
            assertEquals(AdapterStatus.VERSION_MISMATCH, adapters.get(AdSdk.APPLOVIN).getStatus());
            // the Vungle SDK is in the app but the configuration doesn't enable it; Chartboost's isn't in the app
            assertFalse(adapters.containsKey(AdSdk.VUNGLE));
            assertFalse(adapters.containsKey(AdSdk.CHARTBOOST));

            HaegHost.waitFor(() -> HaegHost.event(backend, "AD_NETWORK_NOT_SUPPORTED") != null);
            assertEquals(AdSdk.APPLOVIN.getId(), HaegHost.event(backend, "AD_NETWORK_NOT_SUPPORTED").getInt("ad_network"));

            Map<AdSdk, AdapterMismatchInfo> heard = new HashMap<>();
            AdSdkRegistry.getInstance().setMismatchListener(heard::putAll);
            assertEquals("13.0.1", heard.get(AdSdk.APPLOVIN).getAdapterVersion());
            assertEquals("2.20.0 - 2.23.0", heard.get(AdSdk.APPLOVIN).getSupportedVersionRange());
            assertTrue(heard.keySet().stream().allMatch(adSdk -> adSdk == AdSdk.APPLOVIN));
        }
    }
}
