/*
 * Reads the plugin's static ad-manager and SDK instances by reflection, using field names handed
 * to the base class, and keeps both only through weak references so this binder never keeps them
 * alive. bindUnityManagers stops at the first value it cannot read, so in any one call sdkRef is
 * set only after adManagerRef has been.
 */
package o.haeg.unity;

import android.util.Log;

import com.appharbr.unity.mediation.AHUnityMediators;
import com.applovin.mediation.unity.MaxUnityAdManager;
import com.applovin.mediation.unity.MaxUnityPlugin;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public final class MaxUnityBinder extends MaxSetupBase {

    /* V1 field names */
    public MaxUnityBinder() {
        // Field names of the V1 plugin layout; if the plugin's fields carry other names, the
        // lookups below fail quietly and nothing is bound.
        super(
                "sAdManager",
                "sSdk",
                "mAdViews",
                "mAdViewPositions",
                "mAdViewOffsets",
                "mInterstitials",
                "mRewardedAds"
        );
    }

    @Override
    public final void bindUnityManagers() {
        try {
            MaxUnityAdManager adManager;
            try {
                Field field = MaxUnityPlugin.class.getDeclaredField(adManagerFieldName);
                field.setAccessible(true);
                // get(null) reads a static field, and the isInstance check turns a field of
                // another type into null instead of a cast failure.
                Object value = field.get(null);
                adManager = MaxUnityAdManager.class.isInstance(value) ? (MaxUnityAdManager) value : null;
            } catch (NoSuchFieldException | IllegalAccessException | ClassCastException ignored) {
                adManager = null;
            }
            // Without the ad manager nothing else is bound, and any adManagerRef from an earlier
            // call stays as it was.
            if (adManager == null) return;
            adManagerRef = new WeakReference<>(adManager);

            AppLovinSdk sdk = null;
            try {
                Field field = MaxUnityPlugin.class.getDeclaredField(sdkFieldName);
                field.setAccessible(true);
                Object value = field.get(null);
                if (AppLovinSdk.class.isInstance(value)) {
                    sdk = (AppLovinSdk) value;
                }
            } catch (NoSuchFieldException | IllegalAccessException | ClassCastException ignored) { }
            if (sdk == null) return;
            sdkRef = new WeakReference<>(sdk);
            if (AHUnityMediators.isPublisherRunOnDebug) {
                Log.i("AppHarbrUnityPackage", "AppHarbr is using V1 Setup");
            }
        } catch (Exception ignored) { }
    }
}
