/*
 * Wraps each banner ad event as a no-argument function object that forwards to an
 * PrivonorBannerAdListener, so the notification can be handed off and run later. Each wrapper
 * captures its listener at construction, and invoking it calls exactly one listener method.
 */
package io.privonor.wave

import io.privonor.wave.sdk.banner.PrivonorBannerAdListener

/**
 * Callbacks that notify an [PrivonorBannerAdListener] of banner ad events.
 */
private class BannerController {
    private class BannerLoadedRunnable(
        val listener: PrivonorBannerAdListener,
    ) : () -> Unit {
        fun notifyAdLoaded() {
            listener.onBannerAdLoaded()
        }

        override fun invoke() = notifyAdLoaded()
    }

    /**
     * The exception is fixed when the wrapper is created and passed unchanged to
     * onBannerAdLoadFailed.
     */
    private class BannerLoadFailedRunnable(
        val listener: PrivonorBannerAdListener,
        private val exception: Exception,
    ) : () -> Unit {
        fun notifyAdLoadFailed() {
            listener.onBannerAdLoadFailed(exception)
        }

        override fun invoke() = notifyAdLoadFailed()
    }

    private class BannerShownRunnable(
        val listener: PrivonorBannerAdListener,
    ) : () -> Unit {
        fun notifyAdShown() {
            listener.onBannerAdShown()
        }

        override fun invoke() = notifyAdShown()
    }

    private class BannerDismissedRunnable(
        val listener: PrivonorBannerAdListener,
    ) : () -> Unit {
        fun notifyAdDismissed() {
            listener.onBannerAdDismissed()
        }

        override fun invoke() = notifyAdDismissed()
    }
}
