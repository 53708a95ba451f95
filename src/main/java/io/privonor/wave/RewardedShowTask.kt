/*
 * Shows a retrieved rewarded ad through RewardedAdShowHandler and, when disposed, hands the ad
 * back to AdHandler.releaseAd.
 */
package io.privonor.wave

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener

internal class RewardedShowTask(
    private val ad: RetrievedAd,
    listener: PrivonorRewardedAdShowListener?,
    private val adHandler: AdHandler,
    adStateNotifier: AdStateNotifier,
    sentryReport: SentryReport,
) : BaseAdShowHandler.RewardedAdShowHandler(
    ad,
    adStateNotifier,
    sentryReport,
    listener
) {
    override fun dispose() {
        adHandler.releaseAd(ad)
    }
}
