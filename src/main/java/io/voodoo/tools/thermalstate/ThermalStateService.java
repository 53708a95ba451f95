/*
 * Wraps the platform PowerManager to report the device thermal status as an int. The manager is
 * obtained once at construction and queried on each call. Negative values mark failures: -1 for no
 * PowerManager or an exception, and -2 below API 29.
 */
package io.voodoo.tools.thermalstate;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

public class ThermalStateService {
    private static final String TAG = "ThermalStateService";
    /**
     * Stays null if getSystemService failed or threw; tryGetThermalStateValue then returns -1 on
     * every call.
     */
    private android.os.PowerManager powerManager;

    public ThermalStateService(Context context) {
        initializePowerManager(context);
    }

    private void initializePowerManager(Context context) {
        try {
            if (powerManager == null) {
                powerManager = (android.os.PowerManager)context.getSystemService(Context.POWER_SERVICE);
            }
            if (powerManager == null) {
                Log.e(TAG, "Could not read Power Manager: Android native function 'getSystemService' returns null");
            }
        } catch (Exception ex) {
            Log.e(TAG, "initialize Power Manager error ", ex);
        }
    }

    public int tryGetThermalStateValue() {
        try {
            if (powerManager == null) {
                return -1;
            }

            // -2 means the thermal status API is not available on this API level
            int resultFromApi = -2;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Returns one of PowerManager's THERMAL_STATUS_ constants, which are all
                // non-negative, so results never collide with -1 or -2.
                resultFromApi = powerManager.getCurrentThermalStatus();
            }

            return resultFromApi;

        } catch (Exception ex) {
            return -1;
        }
    }
}
