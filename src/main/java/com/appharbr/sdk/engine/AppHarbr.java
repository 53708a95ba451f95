package com.appharbr.sdk.engine;

import android.content.Context;

import com.appharbr.sdk.adapter.AdQualityAdapterManager;
import com.appharbr.sdk.configuration.AHSdkConfiguration;
import com.appharbr.sdk.configuration.SdkConfigurationStore;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding;
import com.appharbr.sdk.engine.listeners.AHListener;
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener;

import p.haeg.adnetwork.AdInstance;
import p.haeg.adnetwork.AdNetworkFactory;
import p.haeg.adnetwork.AdNetworkPlacement;
import p.haeg.adnetwork.AdapterException;
import p.haeg.adnetwork.AppHarbrManager;
import p.haeg.adnetwork.BannerAdTypeResolver;
import p.haeg.adnetwork.Logger2;
import p.haeg.adnetwork.MediationParams;
import p.haeg.adnetwork.NativeAdFactory;
import p.haeg.adnetwork.RewardedAdCreator;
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

    /**
     * Watches an interstitial of this mediation: the SDK wraps the publisher's listener and returns the listener to
     * give the mediation in its place (or the ad's holder's load callback); the AHListener hears when the ad is
     * blocked (an AHIncident or AHAnalyze hears more). Null when the ad can't be watched.
     */
    public static <T> T addInterstitial(AdSdk mediation, Object interstitialAd, T listener, AHListener ahListener) {
        return add(AdFormat.INTERSTITIAL, mediation, interstitialAd, listener, ahListener);
    }

    public static <T> T addRewardedAd(AdSdk mediation, Object rewardedAd, T listener, AHListener ahListener) {
        return add(AdFormat.REWARDED, mediation, rewardedAd, listener, ahListener);
    }

    /** Watches a loaded Google rewarded interstitial (AdMob or Ad Manager), as addInterstitial does. */
    public static <T> T addRewardedInterstitialAd(AdSdk mediation, Object rewardedInterstitialAd, T listener, AHListener ahListener) {
        return add(AdFormat.REWARDED_INTERSTITIAL, mediation, rewardedInterstitialAd, listener, ahListener);
    }

    public static <T> T addBannerView(AdSdk mediation, Object bannerView, T listener, AHListener ahListener) {
        return add(AdFormat.BANNER, mediation, bannerView, listener, ahListener);
    }

    /**
     * Watches a banner as addBannerView does, when its mediation may hand the slot to an in-app bid (Prebid, Amazon
     * APS, Nimbus): the publisher's InAppBidding gives the bid it placed for the banner's ad unit.
     */
    public static <T> T addBannerView(AdSdk mediation, Object bannerView, T listener, AHListener ahListener, InAppBidding inAppBidding) {
        return add(AdFormat.BANNER, mediation, bannerView, listener, ahListener, inAppBidding);
    }

    /** Watches a loaded native ad of this mediation; the AHListener hears when it is blocked. */
    public static <T> T addNativeAd(AdSdk mediation, Object nativeAd, T listener, AHListener ahListener) {
        return add(AdFormat.NATIVE, mediation, nativeAd, listener, ahListener);
    }

    private static <T> T add(AdFormat adFormat, AdSdk mediation, Object ad, T listener, AHListener ahListener) {
        return add(adFormat, mediation, ad, listener, ahListener, null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T add(AdFormat adFormat, AdSdk mediation, Object ad, T listener, AHListener ahListener, InAppBidding inAppBidding) {
        if (ad == null) return null;
        MediationParams params = new MediationParams(mediation, ad, inAppBidding, listener, ahListener, null);
        params.setAdFormat(adFormat);
        try {
            AdInstance instance;
            switch (adFormat) {
                case BANNER:
                    instance = BannerAdTypeResolver.resolveBannerAd(params);
                    break;
                case REWARDED:
                    instance = RewardedAdCreator.createRewardedAd(params);
                    break;
                case NATIVE:
                    instance = NativeAdFactory.create(params);
                    break;
                case REWARDED_INTERSTITIAL:
                    params.setExtraData(mediation == AdSdk.GAM ? AdNetworkPlacement.GAM_REWARDED_INTERSTITIAL_AD
                            : mediation == AdSdk.ADMOB ? AdNetworkPlacement.ADMOB_REWARDED_INTERSTITIAL_AD : null);
                    instance = AdNetworkFactory.createAdapter(params);
                    break;
                default:
                    params.setExtraData(interstitialPlacement(mediation));
                    instance = AdNetworkFactory.createAdapter(params);
            }
            if (instance == null) return null;
            AdQualityAdapterManager manager = AppHarbrManager.INSTANCE.getAdQualityManager();
            (manager.isMediationIntegrated() ? manager.directMediationAdReferences : AppHarbrManager.INSTANCE.getAdRegistry())
                    .addInstance(adFormat, ad, instance);
            instance.start();
            return (T) instance.getAdObject();
        } catch (AdapterException | ClassCastException e) {
            Logger2.logError(e);
            return null;
        }
    }

    private static AdNetworkPlacement interstitialPlacement(AdSdk mediation) {
        switch (mediation) {
            case APPLOVIN:
            case MAX:
                return AdNetworkPlacement.MAX_INTERSTITIAL;
            case APPODEAL:
                return AdNetworkPlacement.APPDEAL_INTERSTITIAL;
            default:
                try {
                    return AdNetworkPlacement.valueOf(mediation.name() + "_INTERSTITIAL");
                } catch (IllegalArgumentException e) {
                    return null;
                }
        }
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
