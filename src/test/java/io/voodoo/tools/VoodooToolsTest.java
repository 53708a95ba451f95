/*
 * Checks the tools' static entry points under Robolectric: the application's timing of the Unity
 * activity and its pauses, the installer lookup and its two fallbacks, the thermal status read
 * from PowerManager, and the advertising id read off the main thread. Each test sets device state
 * through Robolectric shadows before calling the static.
 */
package io.voodoo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.PowerManager;

import com.unity3d.player.UnityPlayer;

import io.voodoo.tools.UnityAppExample.UnityPlayerActivity;
import io.voodoo.tools.idfa.IdfaHelper;
import io.voodoo.tools.installstore.InstallStore;
import io.voodoo.tools.thermalstate.ThermalStateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VoodooToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // currentActivity is a static shared by every test, and InstallStore.get returns its first
        // argument while no activity is set, so each test must start with it null.
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void applicationTimesUnityActivityAndItsPauses() throws Exception {
        long before = System.currentTimeMillis();
        ActivityController<UnityPlayerActivity> unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // The start time is recorded while setup() runs, so it can't be earlier than the clock
        // read just before.
        assertTrue(LoadingTimeTracker.activityStartTime >= before);

        // totalPauseTime keeps adding up across the process, so the test checks how much it grows
        // rather than its value.
        long paused = LoadingTimeTracker.totalPauseTime;
        unity.pause();
        Thread.sleep(100);
        unity.resume();
        // A 100 ms sleep between pause and resume must add at least 100 to the total.
        assertTrue(LoadingTimeTracker.totalPauseTime - paused >= 100);
    }

    @Test
    public void installStoreNamesInstallerOrFallsBack() {
        assertEquals("error", InstallStore.get("error", "unknown"));

        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // With an activity set but no installer recorded, the second argument, "unknown", is
        // returned.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, null);
        assertEquals("unknown", InstallStore.get("error", "unknown"));

        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        assertEquals("com.android.vending", InstallStore.get("error", "unknown"));
    }

    @Test
    public void thermalStateComesFromPowerManager() {
        shadowOf(app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        assertEquals(PowerManager.THERMAL_STATUS_SEVERE, new ThermalStateService(app).tryGetThermalStateValue());
    }

    @Test
    public void advertisingIdIsNullWithoutPlayServices() throws Exception {
        String[] idfa = {"unset"};
        // The one-element array lets the lambda hand its result out; join() makes the thread's
        // write visible before the assertion reads it.
        Thread unityThread = new Thread(() -> idfa[0] = IdfaHelper.getInstance().getIdfa(app));
        unityThread.start();
        unityThread.join();
        assertNull(idfa[0]);
    }
}
