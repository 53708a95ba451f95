// Stand-in for AppLovin MAX's adapter of AppLovin's own network: it keeps the ad that the network served (the
// JSON of the ad, as the network answers it) until the ad is shown and closed, and grants the ad's reward.
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Intent;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.sdk.AppLovinSdk;

import org.json.JSONObject;

public class AppLovinMediationAdapter extends MediationAdapterBase {
    private JSONObject loadedInterstitialAd;
    private JSONObject loadedRewardedAd;
    private JSONObject loadedAdViewAd;

    public AppLovinMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    /** Keeps the served ad for its format; a rewarded ad's reward comes from its "reward" object. */
    public void loadAd(MaxAdFormat format, JSONObject servedAd, MaxRewardedAdapterListener listener) {
        this.listener = listener;
        if (format == MaxAdFormat.REWARDED) {
            loadedRewardedAd = servedAd;
            JSONObject reward = servedAd.optJSONObject("reward");
            this.reward = reward == null ? null : new MaxReward(reward.optString("label"), reward.optInt("amount"));
        } else if (format == MaxAdFormat.INTERSTITIAL) {
            loadedInterstitialAd = servedAd;
        } else {
            loadedAdViewAd = servedAd;
        }
        sdk.servedAds.add(servedAd);
    }

    /** Shows the served ad's HTML in AppLovin's full-screen activity. */
    public void showAd(Activity activity) {
        JSONObject ad = loadedRewardedAd != null ? loadedRewardedAd : loadedInterstitialAd;
        AppLovinFullscreenActivity.adapter = this;
        activity.startActivity(new Intent(activity, AppLovinFullscreenActivity.class).putExtra("html", ad == null ? "" : ad.optString("html")));
        listener.onRewardedAdDisplayed();
    }

    /** The ad's activity was closed: a rewarded ad that was shown grants its reward first. */
    public void onAdClosed() {
        if (loadedRewardedAd != null && reward != null) {
            listener.onUserRewarded(reward);
        }
        loadedInterstitialAd = null;
        loadedRewardedAd = null;
        listener.onRewardedAdHidden();
    }
}
