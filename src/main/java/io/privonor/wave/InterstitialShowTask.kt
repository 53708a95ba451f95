package io.privonor.wave

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.sdk.PrivonorAdShowListener

class InterstitialShowTask(
    private val ad: RetrievedAd,
    listener: PrivonorAdShowListener?,
    private val adHandler: AdHandler,
    adStateNotifier: AdStateNotifier,
    sentryReport: SentryReport
) : AdShowCallbacks.InterstitialCallback(
    ad,
    adStateNotifier,
    sentryReport,
    listener
) {
    override fun onShow() {
        adHandler.releaseAdOn(ad)
    }
}
