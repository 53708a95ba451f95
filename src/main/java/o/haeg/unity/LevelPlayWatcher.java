/*
 * Routes LevelPlay interstitial callbacks through AppHarbr. watchInterstitial reaches the Unity
 * AndroidBridge through AndroidBridgeHolder and reads its private interstitial listener by
 * reflection. It hands that listener to AppHarbr.addInterstitial and installs the listener
 * AppHarbr returns with IronSource. stopWatching unregisters the ad from AppHarbr and, for
 * interstitials, reinstalls the saved original listener. The atomic flags record whether a watch
 * is active, so a second watchInterstitial call returns early.
 */
package o.haeg.unity;

import android.util.Log;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AppHarbr;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.ironsource.interstitial.IronsourceInterstitialAd;
import com.appharbr.sdk.engine.mediators.ironsource.rewarded.IronsourceRewardedAd;
import com.appharbr.unity.mediation.AHUnityMediators;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.ironsource.unity.androidbridge.AndroidBridge;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LevelPlayWatcher {

public final IronsourceInterstitialAd interstitialAd;

/**
 * Weakly holds the bridge's original listener so that stopWatching can put it back.
 */
public WeakReference<LevelPlayInterstitialListener> interstitialListener;

public final IronsourceRewardedAd rewardedAd;

public final WeakReference<LevelPlayRewardedVideoManualListener> rewardedListener;

/**
 * Set true only after AppHarbr returned a non-null listener and that listener was installed.
 */
public final AtomicBoolean watching = new AtomicBoolean(false);
public final AtomicBoolean rewardedWatching = new AtomicBoolean(false);

public LevelPlayWatcher() {
    interstitialListener = new WeakReference<>(null);
    // Constructed with an empty string. The same instance goes to AppHarbr.addInterstitial and
    // later to removeInterstitial, so it identifies this watcher's registration.
    interstitialAd = new IronsourceInterstitialAd("");
    new WeakReference<>(null);
    rewardedListener = new WeakReference<>(null);
    rewardedAd = new IronsourceRewardedAd("");

}

public final void watchInterstitial() {
    // A call made while already watching returns before touching any listener.
    if (watching.get()) {
        return;
    }

    try {
        AndroidBridge bridge = null;
        if (AndroidBridgeHolder.getInstance().bridgeRef != null) {
            bridge = AndroidBridgeHolder.getInstance().bridgeRef.get();
        }

        // Covers a missing bridge class, an unbound bridge or a collected one. In debug runs it
        // logs code 1008, and it returns without setting the flag.
        if (bridge == null) {
            if (AHUnityMediators.isPublisherRunOnDebug) {
                Log.e("AppHarbrUnityPackage", "[1008] Couldn't Watch LevelPlay Interstitial");
            }
            return;
        }

        LevelPlayInterstitialListener listener;
        if (AndroidBridgeHolder.getInstance().bridgeRef != null) {
            // Reads the bridge's private field by name. A null result is passed on to AppHarbr
            // unchanged.
            listener = ReflectUtils.getFieldValue(AndroidBridgeHolder.getInstance().bridgeRef.get(), "mLevelPlayInterstitialWrapper", LevelPlayInterstitialListener.class);
        } else {
            listener = ReflectUtils.getFieldValue(null, "mLevelPlayInterstitialWrapper", LevelPlayInterstitialListener.class);
        }

        interstitialListener = new WeakReference<>(listener);
        // AppHarbr receives the original listener and returns the one to install.
        listener = AppHarbr.addInterstitial(
                AdSdk.IRONSOURCE, interstitialAd, interstitialListener.get(), AHUnityMediators.ahAnalyze
        );

        // A null return leaves the flag false and the IronSource listener untouched, so the next
        // call tries again.
        if (listener != null) {
            watching.set(true);
            IronSource.setLevelPlayInterstitialListener(listener);

            if (AHUnityMediators.isPublisherRunOnDebug) {
                Log.i("AppHarbrUnityPackage", "AppHarbr is watching LevelPlay Interstitial");
            }
        }
    }

    catch (Exception e) {
        // Reflection or SDK failures are swallowed; only debug runs log code 1009.
        if (AHUnityMediators.isPublisherRunOnDebug) {
            Log.e("AppHarbrUnityPackage", "[1009] Couldn't Watch LevelPlay Interstitial");
        }
    }
}

/**
 * Only INTERSTITIAL and REWARDED are handled; any other format is ignored.
 */
public final void stopWatching(AdFormat adFormat) {
    switch (adFormat) {
        case INTERSTITIAL:
            AppHarbr.removeInterstitial(interstitialAd);
            if (watching.get()) {
                // Restores the original listener only if a watch was active, so stopping without
                // watching leaves IronSource's listener unchanged.
                IronSource.setLevelPlayInterstitialListener(interstitialListener.get());
            }
            watching.set(false);
            if (AHUnityMediators.isPublisherRunOnDebug) {
                Log.i("AppHarbrUnityPackage", "AppHarbr is stop watching LevelPlay Interstitial");
            }
            break;
        case REWARDED:
            AppHarbr.removeRewardedAd(rewardedAd);
            if (rewardedListener.get() != null) {
                IronSource.setLevelPlayRewardedVideoManualListener(rewardedListener.get());
            }
            rewardedWatching.set(false);
            break;
        default:
            break;
    }
}
}
