package io.privonor.wave.dsp.ads

interface PrivonorAdsRewardedAdListener : PrivonorAdsFullscreenAdListener {
    /**
     * Notifies your app that the user of the rewarded video placement has earned a reward.
     * You can use this method to give users an in-app reward, such as in-game currency, extra turns or lives, and more.
     */
    fun onUserRewarded(reward: PrivonorAdsReward)
}
