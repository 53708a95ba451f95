/*
 * Describes the MAX Unity plugin layout used by readable versions. It passes the ad manager's
 * field names to MaxSetupBase. On connect, it takes the ad manager and SDK from MaxUnityPlugin's
 * static getters and holds them weakly.
 */
package o.haeg.unity;

import android.util.Log;

import com.appharbr.unity.mediation.AHUnityMediators;
import com.applovin.mediation.unity.MaxUnityAdManager;
import com.applovin.mediation.unity.MaxUnityPlugin;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;

public final class MaxV2Setup extends MaxSetupBase {

    public MaxV2Setup() {
        // Argument order must match MaxSetupBase's constructor parameters; these strings are the
        // field names MaxAdWatcher later reads by reflection.
        super(
                "adManager",
                "sdk",
                "adViews",
                "adViewPositions",
                "adViewOffsets",
                "interstitials",
                "rewardedAds"
        );
    }

    @Override
    public final void connect() {
        try {
            // If getAdManager throws, neither reference is touched. If getSdk throws, adManagerRef
            // is already updated while sdkRef keeps its earlier value.
            MaxUnityAdManager adManager = MaxUnityPlugin.getAdManager();
            adManagerRef = new WeakReference<>(adManager);
            AppLovinSdk sdk = MaxUnityPlugin.getSdk();
            sdkRef = new WeakReference<>(sdk);
            if (AHUnityMediators.isPublisherRunOnDebug) {
                Log.i("AppHarbrUnityPackage", "AppHarbr is using V2 Setup");
            }
        } catch (Exception ignored) {
        }
    }
}
