package io.voodoo.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.PowerManager;

import com.unity3d.player.UnityPlayer;

import io.voodoo.tools.idfa.IdfaHelper;
import io.voodoo.tools.installstore.InstallStore;
import io.voodoo.tools.memoryusage.MemoryUsage;
import io.voodoo.tools.thermalstate.ThermalStateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Unity host's part: the manifest starts CustomApplication, Unity's activity runs, and Unity's C# calls the
 * io.voodoo statics. The device says the app came from the Play Store and runs warm.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAppExample {
    /** Unity's activity, as a Unity app declares it. */
    public static class UnityPlayerActivity extends Activity {
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        shadowOf(app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);

        ActivityController<UnityPlayerActivity> unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayer.currentActivity = unity.get();
        unity.pause();
        Thread.sleep(200);
        unity.resume();

        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity start time: " + LoadingTimeTracker.activityStartTime);
        System.out.println("total pause time: " + LoadingTimeTracker.totalPauseTime + " ms");
        System.out.println("installer: " + InstallStore.get("error", "unknown"));
        System.out.println("memory used: " + MemoryUsage.getSystemMemoryUsage(app) + " bytes");
        System.out.println("thermal state: " + new ThermalStateService(app).tryGetThermalStateValue());
        // Unity calls from its own thread; this device has no Play services
        Thread unityThread = new Thread(() -> System.out.println("advertising id: " + IdfaHelper.getInstance().getIdfa(app)));
        unityThread.start();
        unityThread.join();
    }
}
