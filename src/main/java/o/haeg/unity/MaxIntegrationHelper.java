/*
 * Detects at runtime whether the AppLovin MAX Unity plugin and SDK classes can be loaded. If they
 * can, it reads the plugin's version and picks the setup class that names the plugin's internal
 * fields. Results live in static fields filled by the constructor, which getInstance runs at most
 * once. Callers therefore go through getInstance before reading maxDetected or adapter.
 */
package o.haeg.unity;

import android.util.Log;

import com.appharbr.unity.mediation.AHUnityMediators;
import com.applovin.mediation.unity.MaxUnityPlugin;

import java.lang.reflect.Field;

public final class MaxIntegrationHelper {


    public static final Object lock = new Object();
    public static volatile MaxIntegrationHelper instance;
    /**
     * Static, but only assigned by the constructor, so it stays false until getInstance has run.
     */
    public static boolean maxDetected = false;
    public static String version = "0.0.0";
    /**
     * Stays null when MAX is absent, because selectAdapter is skipped.
     */
    public static MaxSetupBase adapter;

    public MaxIntegrationHelper() {
        // check if MAX is present
        maxDetected = isMaxPresent();
        if (!maxDetected) {
            return;
        }
        readMaxVersion();
        selectAdapter();
    }

    public static MaxIntegrationHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MaxIntegrationHelper();
                }
            }
        }
        return instance;
    }

    public static void readMaxVersion() {
        String maxVersion = "0.0.0"; //fallback when the VERSION field can't be read
        Field maxVersionField;
        try {
            maxVersionField = MaxUnityPlugin.class.getDeclaredField("VERSION");
            maxVersionField.setAccessible(true);
            // Reads the plugin's static VERSION field reflectively; any failure keeps the
            // fallback.
            maxVersion = (String) maxVersionField.get(null);
        } catch (Exception e) {
            // do nothing.
        }
        version = maxVersion;
    }

    public static void selectAdapter () {
        // The fallback "0.0.0" selects MaxUnityBinder, and any other readable version selects
        // MaxV2Setup. A version read failure therefore always leads to MaxUnityBinder.
        switch (version) {
            case "0.0.0":
                // old integration v1
                adapter = new MaxUnityBinder();
                break;
            default:
                // new integration v2
                adapter = new MaxV2Setup();
                break;
        }
        if (AHUnityMediators.isPublisherRunOnDebug) {
            Log.d("AppHarbrUnityPackage", "AppHarbr init internal resources");
        }
    }


    /**
     * Checks three classes in sequence and skips the later checks once one is missing. It returns
     * true only if all three load.
     */
    public static boolean isMaxPresent() {
        boolean hasMediationPlugin = false;
        boolean hasMaxUnityAdManager = false;
        boolean hasMaxSdk = false;

        try {
            Class.forName("com.applovin.mediation.unity.MaxUnityPlugin");
            hasMediationPlugin = true;
        } catch (ClassNotFoundException e) {
            // do nothing
        }

        if (hasMediationPlugin) {
            try {
                Class.forName("com.applovin.mediation.unity.MaxUnityAdManager");
                hasMaxUnityAdManager = true;
            } catch (ClassNotFoundException e) {
                // do nothing
            }

            if (hasMaxUnityAdManager) {
                try {
                    Class.forName("com.applovin.sdk.AppLovinSdk");
                    hasMaxSdk = true;
                } catch (ClassNotFoundException e) {
                    // do nothing
                }
            }
        }

        return hasMediationPlugin && hasMaxUnityAdManager && hasMaxSdk;
    }
}
