// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAd: loaded from a request's ad string, shown in AdActivity.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdResponse;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedInterstitialAd {
    private final AdResponse adResponse;
    private FullScreenContentCallback fullScreenContentCallback;

    protected RewardedInterstitialAd(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback loadCallback) {
        AdResponse.load(adUnitId, request, loadCallback, RewardedInterstitialAd::new);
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

    /** Starts AdActivity, then tells the callback the ad was shown and made an impression (no reward is earned here). */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
        }
    }
}
