// Stand-in for the Google Mobile Ads SDK's RewardedAd: loaded from a request's ad string, shown in AdActivity.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdResponse;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

import org.json.JSONObject;

public class RewardedAd {
    private final AdResponse adResponse;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnUserEarnedRewardListener rewardListener;

    protected RewardedAd(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        AdResponse.load(adUnitId, request, loadCallback, RewardedAd::new);
    }

    public String getAdUnitId() {
        return adResponse.getAdUnitId();
    }

    public ResponseInfo getResponseInfo() {
        return adResponse.getResponseInfo();
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /** Starts AdActivity, then tells the callback the ad was shown and made an impression. */
    public void show(Activity activity) {
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
        }
    }

    /** Shows the ad; the listener is kept in the ad and hears the reward when the user earns it (earnReward). */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        this.rewardListener = rewardListener;
        show(activity);
    }

    /** The reward the ad string names ("reward": {"type", "amount"}), or null when it names none. */
    public RewardItem getRewardItem() {
        try {
            JSONObject reward = new JSONObject(adResponse.getAdString()).optJSONObject("reward");
            return reward == null ? null : new RewardItem(reward.optString("type"), reward.optInt("amount"));
        } catch (Exception e) {
            return null;
        }
    }

    /** The user watched the ad through: its listener hears the reward. */
    public void earnReward() {
        RewardItem item = getRewardItem();
        if (rewardListener != null && item != null) rewardListener.onUserEarnedReward(item);
    }
}
