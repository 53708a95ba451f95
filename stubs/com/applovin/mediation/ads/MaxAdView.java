// Stand-in for an AppLovin MAX banner view; its engine (MaxAdViewImpl) does the work. loadAd is handed the ad
// that the network serves, as no ad server is reached here.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine does every load, and loadAd takes the served ad, while the SDK's loadAd takes no
 * argument. The revenue and review listeners and the extra parameters are only stored here and
 * never reach the engine.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdViewImpl adViewImpl;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, AppLovinSdk sdk, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adViewImpl = new MaxAdViewImpl(adUnitId, adFormat, sdk != null ? sdk : AppLovinSdk.getInstance(context), this);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        adViewImpl.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.reviewListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd(String servedAd) {
        adViewImpl.loadAd(servedAd);
    }
}
