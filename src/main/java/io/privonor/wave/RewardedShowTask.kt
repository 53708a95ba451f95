package io.privonor.wave

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener

class RewardedShowTask(
    private val ad: RetrievedAd,
    listener: PrivonorRewardedAdShowListener?,
    private val adHandler: AdHandler,
    adStateNotifier: AdStateNotifier,
    sentryReport: SentryReport,
) : AdShowCallbacks.RewardedCallback(
    ad,
    adStateNotifier,
    sentryReport,
    listener
) {
    override fun onShow() {
        adHandler.releaseAdOn(ad)
    }
}
