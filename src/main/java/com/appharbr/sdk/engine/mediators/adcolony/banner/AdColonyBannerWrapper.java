package com.appharbr.sdk.engine.mediators.adcolony.banner;

import android.view.ViewGroup;

import com.adcolony.sdk.AdColonyAdView;

/**
 * The host's holder of an AdColony banner that the SDK watches: the host gives it the container the banner goes in and
 * hands it to AppHarbr.addBannerView with its AdColonyAdViewListener; the SDK puts each filled ad view in it.
 */
public class AdColonyBannerWrapper {
    private final ViewGroup container;
    private AdColonyAdView adColonyAdView;

    public AdColonyBannerWrapper(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public AdColonyAdView getAdColonyAdView() {
        return adColonyAdView;
    }

    public void setAdColonyAdView(AdColonyAdView adColonyAdView) {
        this.adColonyAdView = adColonyAdView;
    }
}
