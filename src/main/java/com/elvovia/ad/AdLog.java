/*
 * Writes one line to Android's log, with the source as its tag and the given priority.
 */
package com.elvovia.ad;

import android.util.Log;

import com.elvovia.ad.internal.hub.global.GlobalHub;

public final class AdLog {
    private AdLog() {
    }

    public static void log(int priority, String source, String message, GlobalHub globalHub) {
        Log.println(priority, source, message);
    }
}
