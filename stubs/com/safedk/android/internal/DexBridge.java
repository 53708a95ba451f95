// Stand-in for SafeDK's bridge, which an app build weaves into the Application; it has nothing to do here.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
