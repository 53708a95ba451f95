// Stand-in for the engine behind an AppLovin MAX interstitial or rewarded ad: it loads the ad through the adapter
// of the network that serves it (here AppLovin's own network, which is handed the served ad), keeps the ad's state
// and tells the publisher's listeners, on the main thread, what happens to the ad.
package com.applovin.impl.mediation.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.AppLovinMediationAdapter;
import com.applovin.sdk.AppLovinSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class MaxFullscreenAdImpl implements MaxRewardedAdapterListener {
    public enum State { IDLE, LOADING, READY, SHOWING }

    private final String adUnitId;
    private final MaxAdFormat format;
    private final AppLovinSdk sdk;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private State state = State.IDLE;
    private AppLovinMediationAdapter adapter;
    private MaxAd loadedAd;

    public MaxFullscreenAdImpl(String adUnitId, MaxAdFormat format, AppLovinSdk sdk) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.sdk = sdk;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public boolean isReady() {
        return state == State.READY;
    }

    /** Loads the ad that the network serves: its JSON (zone_id, ad_type, html, creative_id, revenue, reward). */
    public void loadAd(String servedAd) {
        // This stub takes the served JSON and turns ready at once; AppLovin MAX requests the ad
        // from its servers and the mediated networks.
        state = State.LOADING;
        try {
            JSONObject ad = new JSONObject(servedAd);
            adapter = new AppLovinMediationAdapter(sdk);
            adapter.loadAd(format, ad, this);
            Bundle credentials = new Bundle();
            credentials.putString("zone_id", ad.optString("zone_id"));
            loadedAd = new MaxAd(adUnitId, format, adapter, new MaxAdapterResponseParameters(credentials, ad.optString("bid_response", null)),
                    ad.optString("creative_id"), ad.optString("zone_id"), ad.optDouble("revenue", 0));
            state = State.READY;
            main.post(() -> {
                if (listener != null) listener.onAdLoaded(loadedAd);
                if (reviewListener != null) reviewListener.onCreativeIdGenerated(loadedAd.getCreativeId(), loadedAd);
            });
        } catch (JSONException e) {
            state = State.IDLE;
            main.post(() -> {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(-1, e.getMessage()));
            });
        }
    }

    public void showAd(Activity activity) {
        if (state != State.READY) {
            MaxAd ad = loadedAd;
            main.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError(-23, "Ad not ready"));
            });
            return;
        }
        state = State.SHOWING;
        adapter.showAd(activity);
    }

    @Override
    public void onRewardedAdDisplayed() {
        MaxAd ad = loadedAd;
        main.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    @Override
    public void onUserRewarded(MaxReward reward) {
        MaxAd ad = loadedAd;
        main.post(() -> {
            if (listener instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) listener).onUserRewarded(ad, reward);
        });
    }

    @Override
    public void onRewardedAdHidden() {
        if (state != State.SHOWING) return;
        state = State.IDLE;
        MaxAd ad = loadedAd;
        main.post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }
}
