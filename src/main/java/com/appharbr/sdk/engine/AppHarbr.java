package com.appharbr.sdk.engine;

import android.content.Context;

import com.appharbr.sdk.adapter.AdQualityAdapterManager;
import com.appharbr.sdk.configuration.AHSdkConfiguration;
import com.appharbr.sdk.configuration.SdkConfigurationStore;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener;

import p.haeg.adnetwork.AppHarbrManager;
import p.haeg.adnetwork.SessionManager;

/** The SDK's entry for the host app: initialize it once, then hand it the ads to watch. */
public final class AppHarbr {
    private static volatile Context context;

    private AppHarbr() {
    }

    /**
     * Starts the SDK for this app: keeps the app's context and configuration, then loads the remote
     * configuration; the listener hears when that is done.
     */
    public static void initialize(Context appContext, AHSdkConfiguration configuration, OnAppHarbrInitializationCompleteListener listener) {
        context = appContext.getApplicationContext();
        SessionManager.INSTANCE.setApiKey(configuration.getApiKey());
        SdkConfigurationStore.save(configuration);
        AppHarbrManager.INSTANCE.setConfiguration(configuration);
        AppHarbrManager.INSTANCE.getAdQualityManager().setMediationIntegrated(true);
        AppHarbrManager.INSTANCE.initialize(System.currentTimeMillis(), listener);
    }

    /** The app's context, or null before initialization. */
    public static Context getContext() {
        return context;
    }

    /** The manager of the ads watched for the app's mediation, or null while the SDK isn't integrated. */
    public static AdQualityAdapterManager useAsDirectMediation() {
        return AppHarbrManager.INSTANCE.getMediationManagerOrNull();
    }

    public static void removeInterstitial(Object interstitialAd) {
        AppHarbrManager.INSTANCE.removeAd(interstitialAd, AdFormat.INTERSTITIAL);
    }

    public static void removeRewardedAd(Object rewardedAd) {
        AppHarbrManager.INSTANCE.removeAd(rewardedAd, AdFormat.REWARDED);
    }

    public static void removeBannerView(Object bannerView) {
        AppHarbrManager.INSTANCE.removeAd(bannerView, AdFormat.BANNER);
    }
}
