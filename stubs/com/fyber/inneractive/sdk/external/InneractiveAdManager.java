// Stand-in for the Fyber (DT Exchange) SDK's entry class, whose presence says the SDK is in the app: it keeps the
// app's context, in which the SDK renders its ads.
package com.fyber.inneractive.sdk.external;

import android.content.Context;

public class InneractiveAdManager {
    private static Context context;

    public static void initialize(Context context, String appId) {
        InneractiveAdManager.context = context.getApplicationContext();
    }

    static Context getContext() {
        return context;
    }
}
