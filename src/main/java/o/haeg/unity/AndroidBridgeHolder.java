/*
 * Holds a lazily created, process-wide handle to the LevelPlay Unity AndroidBridge. The bridge is
 * found by reflection, so construction checks that the class exists before touching it. The
 * constructor calls the bridge's static getInstance and keeps the result only through a weak
 * reference. LevelPlayWatcher reads bridgeRef to reach the bridge.
 */
package o.haeg.unity;

import android.util.Log;

import com.appharbr.unity.mediation.AHUnityMediators;
import com.ironsource.unity.androidbridge.AndroidBridge;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public final class AndroidBridgeHolder {

    public static final Object lock = new Object();
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed holder
     * to other threads.
     */
    public static volatile AndroidBridgeHolder instance;

    /**
     * Null when the bridge class is missing or getInstance failed. Otherwise get() can still
     * return null once the bridge has been garbage collected.
     */
    public WeakReference<AndroidBridge> bridgeRef;

    public AndroidBridgeHolder() {
        bridgeRef = null;
        boolean isLevelPlayAvailable = isBridgeAvailable();

        if (!isLevelPlayAvailable) {
            return;
        }
        bindBridge();
    }

    public static AndroidBridgeHolder getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AndroidBridgeHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Only ClassNotFoundException counts as absence here.
     */
    public static boolean isBridgeAvailable() {
        boolean bridgeAvailable = false;
        try {

            Class.forName("com.ironsource.unity.androidbridge.AndroidBridge");
            bridgeAvailable = true;
        } catch (ClassNotFoundException e) {
            // do nothing
        }

        return bridgeAvailable;
    }

    public final void bindBridge() {
        Class<?> bridgeClass = null;
        Object bridgeInstance = null;

        try {
            bridgeClass = Class.forName("com.ironsource.unity.androidbridge.AndroidBridge");
            Method getInstance = bridgeClass.getDeclaredMethod("getInstance");
            bridgeInstance = getInstance.invoke(null);
        } catch (Exception e) {
            // do nothing
        }

        // instanceof is false for null, so a failed reflective call leaves bridgeRef null.
        if (bridgeInstance instanceof AndroidBridge) {
            bridgeRef = new WeakReference<>((AndroidBridge) bridgeInstance);
            if (AHUnityMediators.isPublisherRunOnDebug) {
                Log.d("AppHarbrUnityPackage", "AppHarbr init internal resources");
            }
        }
    }
}
