/*
 * Adapts the mediation layer's rewarded-video adapter contract onto the SDK's own loader and
 * fullscreen presenter. Loading decodes an ad response from the load configuration extras and
 * hands it to the loader. Showing delegates to the presenter by id. Two small callback classes
 * forward SDK load and show events to the mediation listeners, rewrapping SDK exceptions as
 * adapter failure exceptions.
 */
package io.privonor.wave

import android.app.Activity
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.AdapterAdShowFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener
import io.privonor.wave.mediation.adapter.VideoRewardedAdapter

internal class RewardedVideoAdapterImpl(
    private val adLoader: RequestBase,
    private val adPresenter: FullscreenAdController,
) : VideoRewardedAdapter() {

    /**
     * Reports availability for every id without asking the loader.
     */
    override fun isAdAvailable(id: String): Boolean {
        return true
    }

    override fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration.VideoRewarded,
        activity: Activity?,
        listener: MediationAdLoadListener.Preloading,
    ) {
        // If the extras hold no decodable response, the load fails immediately and the loader is
        // never called.
        AdResponseExtras.decodeAdResponse(config)?.let {
            adLoader.loadAd(id, it, PreloadingCallback(listener))
        } ?: run {
            listener.onAdLoadFailed(
                AdapterAdLoadFailureException(
                    "Could not read ad response from load config extras"
                )
            )
        }
    }

    override fun release(id: String) {
        adLoader.release(id)
    }

    override fun showAd(
        id: String,
        activity: Activity?,
        listener: MediationAdStateListener.VideoRewarded,
    ) {
        // The activity argument is not used; the presenter is looked up by id alone.
        adPresenter.showAd(id, ShowCallback(listener))
    }

    internal class PreloadingCallback(
        private val listener: MediationAdLoadListener.Preloading,
    ) : LoadListener {

        override fun onAdLoaded() {
            listener.onAdLoaded()
        }

        /**
         * A null message becomes an empty string, and the original exception is kept as the cause.
         */
        override fun onAdLoadFailed(exception: AdLoadException) {
            listener.onAdLoadFailed(
                AdapterAdLoadFailureException(
                    exception.message.orEmpty(),
                    cause = exception
                )
            )
        }
    }

    /**
     * Forwards each show and reward event to the mediation listener, mapping onClose to
     * onAdClosed.
     */
    internal class ShowCallback(
        private val listener: MediationAdStateListener.VideoRewarded,
    ) : AdEventSource.RewardEventListener {

        override fun onAdShown() {
            listener.onAdShown()
        }

        override fun onClose() {
            listener.onAdClosed()
        }

        override fun onAdClicked() {
            listener.onAdClicked()
        }

        override fun onAdResumed() {
            listener.onAdResumed()
        }

        override fun onAdPaused() {
            listener.onAdPaused()
        }

        override fun onAdShowFailed(exception: AdException) {
            listener.onAdShowFailed(
                AdapterAdShowFailureException(
                    exception.message.orEmpty(),
                    cause = exception
                )
            )
        }

        override fun onUserRewarded() {
            listener.onUserRewarded()
        }

        override fun onCustomEvent(event: DspCustomEventData) {
            // Only label, tracking URLs and extras of the custom event reach the listener.
            listener.onCustomEvent(event.label, event.trackingUrls, event.extras)
        }
    }
}
