// Stand-in for an AppLovin MAX rewarded ad, one per ad unit; its engine (MaxFullscreenAdImpl) does the work.
// loadAd is handed the ad that the network serves, as no ad server is reached here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Each listener, load, readiness check and show goes to the engine of the ad unit's single
 * instance. This loadAd takes the served ad, while the SDK's loadAd takes no argument.
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final String adUnitId;
    private final MaxFullscreenAdImpl fullscreenAd;

    private MaxRewardedAd(String adUnitId, AppLovinSdk sdk) {
        this.adUnitId = adUnitId;
        this.fullscreenAd = new MaxFullscreenAdImpl(adUnitId, MaxAdFormat.REWARDED, sdk);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Context context) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, sdk != null ? sdk : AppLovinSdk.getInstance(context));
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxRewardedAdListener listener) {
        fullscreenAd.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        fullscreenAd.setRevenueListener(listener);
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        fullscreenAd.setAdReviewListener(listener);
    }

    public void loadAd(String servedAd) {
        fullscreenAd.loadAd(servedAd);
    }

    public boolean isReady() {
        return fullscreenAd.isReady();
    }

    public void showAd(Activity activity) {
        fullscreenAd.showAd(activity);
    }
}
