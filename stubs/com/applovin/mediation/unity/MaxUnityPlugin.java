// Stand-in for the AppLovin MAX Unity plug-in's entry (v2 layout): its version, the ad manager that keeps the ads
// Unity asked for, and the SDK.
package com.applovin.mediation.unity;

import com.applovin.sdk.AppLovinSdk;
import com.unity3d.player.UnityPlayer;

public class MaxUnityPlugin {
    public static final String VERSION = "8.0.0";
    private static MaxUnityAdManager adManager;

    public static synchronized MaxUnityAdManager getAdManager() {
        if (adManager == null) {
            adManager = new MaxUnityAdManager();
        }
        return adManager;
    }

    public static AppLovinSdk getSdk() {
        return AppLovinSdk.getInstance(UnityPlayer.currentActivity);
    }
}
