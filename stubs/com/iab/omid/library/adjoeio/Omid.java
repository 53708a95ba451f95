// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): activation of the measurement SDK.
package com.iab.omid.library.adjoeio;

import android.content.Context;

public final class Omid {
    private static boolean active;

    public static void activate(Context context) {
        if (context == null) throw new IllegalArgumentException("Application Context cannot be null");
        active = true;
    }

    public static boolean isActive() {
        return active;
    }
}
