package com.appharbr.sdk.engine.mediators.admob.rewarded;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The host's holder of an AdMob rewarded ad that the SDK watches: the host hands it to AppHarbr.addRewardedAd with its
 * load callback, and the SDK puts the loaded ad in it.
 */
public class AHAdMobRewardedAd {
    private RewardedAd rewardedAd;

    public RewardedAd getAdMobRewardedAd() {
        return rewardedAd;
    }

    public void setRewardedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    public ResponseInfo getResponseInfo() {
        return rewardedAd != null ? rewardedAd.getResponseInfo() : null;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return rewardedAd != null ? rewardedAd.getFullScreenContentCallback() : null;
    }
}
