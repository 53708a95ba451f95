package com.appharbr.sdk.adapter;

import android.view.ViewGroup;

import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.List;

import p.haeg.adnetwork.AdInstance;
import p.haeg.adnetwork.AdInstanceRegistry;

/**
 * Keeps the ads that the SDK watches for the app's mediation once the host has integrated it (initialized
 * the SDK in its app).
 */
public class AdQualityAdapterManager {
    public final AdInstanceRegistry<AdInstance> directMediationAdReferences = new AdInstanceRegistry<>();
    private volatile boolean mediationIntegrated;

    public boolean isMediationIntegrated() {
        return mediationIntegrated;
    }

    public void setMediationIntegrated(boolean mediationIntegrated) {
        this.mediationIntegrated = mediationIntegrated;
    }

    public void removeAd(AdFormat adFormat, Object ad) {
        directMediationAdReferences.removeInstance(adFormat, ad);
    }

    public void removeAllViews() {
        directMediationAdReferences.clearAll();
    }

    public void removeBannerViews(List<ViewGroup> views) {
        directMediationAdReferences.removeViews(views);
    }
}
