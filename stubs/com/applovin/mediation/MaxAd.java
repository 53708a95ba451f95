// Stand-in for an ad that AppLovin MAX loaded: what the network that won served, and the mediation adapter that
// holds it.
package com.applovin.mediation;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Collections;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final MediationAdapterBase adapter;
    private final MaxAdapterResponseParameters responseParameters;
    private final MaxAdWaterfallInfo waterfall;
    private final String creativeId;
    private final String networkPlacement;
    private final double revenue;
    private MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxAdFormat format, MediationAdapterBase adapter, MaxAdapterResponseParameters responseParameters,
                 String creativeId, String networkPlacement, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.adapter = adapter;
        this.responseParameters = responseParameters;
        this.creativeId = creativeId;
        this.networkPlacement = networkPlacement;
        this.revenue = revenue;
        this.waterfall = new MaxAdWaterfallInfo(Collections.singletonList(new MaxNetworkResponseInfo(
                new MaxMediatedNetworkInfo(adapter.getNetworkName(), adapter.getClass().getName()),
                MaxNetworkResponseInfo.AdLoadState.AD_LOADED, responseParameters.getServerParameters())));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public AppLovinSdkUtils.Size getSize() {
        return format.getSize();
    }

    public String getNetworkName() {
        return adapter.getNetworkName();
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getAdReviewCreativeId() {
        return creativeId;
    }

    /**
     * This stub always gives null; in AppLovin MAX this is the placement the publisher set on the
     * ad.
     */
    public String getPlacement() {
        return null;
    }

    public String getDspName() {
        return null;
    }

    public String getDspId() {
        return null;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * This stub always gives "exact"; AppLovin MAX can also give "estimated", "publisher_defined"
     * or "undefined".
     */
    public String getRevenuePrecision() {
        return "exact";
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(MaxNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
