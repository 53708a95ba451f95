/*
 * Reads values from the app's default shared preferences file for the Unity side. Each method
 * first rejects a null or empty key, then opens the same default file through
 * GetSharedPreferences, and turns exceptions into a fixed fallback: false, null or 0.
 */
package com.evtavio.androidaudiomobplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

class SharedPreferenceUtils {
    public boolean HasSharedPreferenceValue(String key, Context context) {
        try {
            if (key == null || key.isEmpty()) {
                Log.i("Evtavio","Can't check shared preference string, key is null or empty.");
                return false;
            }

            SharedPreferences sharedPreferences = this.GetSharedPreferences(context);
            return sharedPreferences.contains(key);
        } catch (Exception e) {
            Log.i("Evtavio", "Failed to check if SharedPreference key exists: " + e.getMessage());
        }

        return false;
    }

    public String ReadSharedPreferenceStringValue(String key, Context context) {
        try {
            if (key == null || key.isEmpty()) {
                Log.i("Evtavio","Can't read shared preference string, key is null or empty.");
                return null;
            }

            SharedPreferences sharedPreferences = this.GetSharedPreferences(context);
            // A missing key yields null, the same as an invalid key or a failure, so
            // HasSharedPreferenceValue is needed to tell these cases apart.
            return sharedPreferences.getString(key, null);
        } catch (Exception e) {
            Log.i("Evtavio", "Failed to read SharedPreference string: " + e.getMessage());
        }

        return null;
    }

    public int ReadSharedPreferenceIntValue(String key, Context context) {
        try {
            if (key == null || key.isEmpty()) {
                Log.i("Evtavio","Can't read shared preference string, key is null or empty.");
                return 0;
            }

            SharedPreferences sharedPreferences = this.GetSharedPreferences(context);
            // Checking the key first makes 0 the answer for a missing key; a stored value of
            // another type makes getInt throw, which is caught and also gives 0.
            if (sharedPreferences.contains(key)) {
                return sharedPreferences.getInt(key, 0);
            }
        } catch (Exception e) {
            Log.i("Evtavio", "Failed to read SharedPreference int: " + e.getMessage());
        }

        return 0;
    }

    private SharedPreferences GetSharedPreferences(Context context) {
        // From API 24 the default file is opened by its name in private mode; before that, the
        // PreferenceManager helper opens the same default file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String defaultPrefsName = PreferenceManager.getDefaultSharedPreferencesName(context);
            return context.getSharedPreferences(defaultPrefsName, Context.MODE_PRIVATE);
        }

        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
