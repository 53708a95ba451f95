/*
 * Checks that LevelPlayMissedAdStore.INSTANCE keeps one LevelPlayMissedAdData per ad format. After
 * the SDK has been initialized against a fresh backend, INTERSTITIAL is saved twice and
 * findByAdFormat must return an object equal to the second save, while REWARDED, never saved,
 * finds nothing.
 */
package p.haeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p.haeg.adnetwork.LevelPlayMissedAdData;
import p.haeg.adnetwork.LevelPlayMissedAdStore;
import p.haeg.backend.HaegBackend;

/** The LevelPlay missed-ad statistics are kept per ad format in levelplay_table. */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayMissedAdStoreTest {

    @Test
    public void statisticsAreKeptAndFoundByFormat() throws Exception {
        try (HaegBackend backend = HaegHost.startBackend()) {
            HaegHost.initialize(RuntimeEnvironment.getApplication());
            // These values differ from the first save in the count, the end time, the instance
            // list and the last text, so equality with the result shows a full replacement rather
            // than a merge.
            LevelPlayMissedAdData stats = new LevelPlayMissedAdData(AdFormat.INTERSTITIAL.getId(), 40, 3, 1000L, 2000L, Arrays.asList("inst[a]", "inst[b]"), "synced");

            LevelPlayMissedAdStore.INSTANCE.save(new LevelPlayMissedAdData(AdFormat.INTERSTITIAL.getId(), 39, 3, 1000L, 1500L, Arrays.asList("inst[a]"), ""));
            // a later save of the same format replaces the statistics
            LevelPlayMissedAdStore.INSTANCE.save(stats);

            LevelPlayMissedAdData found = LevelPlayMissedAdStore.INSTANCE.findByAdFormat(AdFormat.INTERSTITIAL);
            assertEquals(stats, found);
            // A format with nothing saved gives null, not empty statistics.
            assertNull(LevelPlayMissedAdStore.INSTANCE.findByAdFormat(AdFormat.REWARDED));
        }
    }
}
