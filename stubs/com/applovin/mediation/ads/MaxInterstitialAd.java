// Stand-in for an AppLovin MAX interstitial ad; its engine (MaxFullscreenAdImpl) does the work. loadAd is handed
// the ad that the network serves, as no ad server is reached here.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Each listener, load, readiness check and show goes to one engine built for the interstitial
 * format. This loadAd takes the served ad, while the SDK's own loadAd takes no argument.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private final MaxFullscreenAdImpl fullscreenAd;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Context context) {
        this.adUnitId = adUnitId;
        this.fullscreenAd = new MaxFullscreenAdImpl(adUnitId, MaxAdFormat.INTERSTITIAL, sdk != null ? sdk : AppLovinSdk.getInstance(context));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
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
