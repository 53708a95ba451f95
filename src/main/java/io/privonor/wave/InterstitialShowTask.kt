/*
 * Shows a retrieved interstitial ad through SimpleAdShowHandler and, when disposed, hands the ad
 * back to AdHandler.releaseAd.
 */
package io.privonor.wave

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.sdk.PrivonorAdShowListener

internal class InterstitialShowTask(
    private val ad: RetrievedAd,
    listener: PrivonorAdShowListener?,
    private val adHandler: AdHandler,
    adStateNotifier: AdStateNotifier,
    sentryReport: SentryReport
) : BaseAdShowHandler.SimpleAdShowHandler(
    ad,
    adStateNotifier,
    sentryReport,
    listener
) {
    override fun dispose() {
        adHandler.releaseAd(ad)
    }
}
