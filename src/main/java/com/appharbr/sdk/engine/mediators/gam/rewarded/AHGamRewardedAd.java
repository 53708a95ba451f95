package com.appharbr.sdk.engine.mediators.gam.rewarded;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The host's holder of an Ad Manager rewarded ad that the SDK watches: the host hands it to AppHarbr.addRewardedAd with
 * its load callback, and the SDK puts the loaded ad in it.
 */
public class AHGamRewardedAd {
    private RewardedAd rewardedAd;

    public RewardedAd getGamRewardedAd() {
        return rewardedAd;
    }

    public void setRewardedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }
}
