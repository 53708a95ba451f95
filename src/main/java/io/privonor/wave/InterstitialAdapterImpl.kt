/*
 * Adapts the mediation interstitial interface to internal components. Loading decodes an ad
 * response from the load configuration's extras and hands it to the loader. Showing delegates to
 * the presenter by id. Two nested adapters translate internal load results and ad events into
 * mediation listener callbacks, and wrap internal exceptions in the adapter failure types.
 */
package io.privonor.wave

import android.app.Activity
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.AdapterAdShowFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener
import io.privonor.wave.mediation.adapter.InterstitialAdapter

internal class InterstitialAdapterImpl internal constructor(
    private val adLoader: RequestBase,
    private val adPresenter: FullscreenAdController
) : InterstitialAdapter() {

    /**
     * Reports every id as available without consulting the loader.
     */
    override fun isAdAvailable(id: String): Boolean {
        return true
    }

    override fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration.Interstitial,
        activity: Activity?,
        listener: MediationAdLoadListener.Preloading
    ) {

        val ad = AdResponseExtras.decodeAdResponse(config)
        // A null decode result fails the load at once, and the loader is never called.
        if (ad != null) {
            adLoader.loadAd(id, ad, PreloadingListenerAdapter(listener))
        } else {
            listener.onAdLoadFailed(AdapterAdLoadFailureException("Could not read ad response from load config extras"))
        }
    }

    override fun release(id: String) {
        adLoader.release(id)
    }

    override fun showAd(
        id: String,
        activity: Activity?,
        listener: MediationAdStateListener.Interstitial
    ) {
        // The activity is not passed on; the presenter is given only the id and the wrapped
        // listener.
        adPresenter.showAd(id, InterstitialStateListenerAdapter(listener))
    }

    internal class PreloadingListenerAdapter internal constructor(
        private val listener: MediationAdLoadListener.Preloading
    ) : LoadListener {

        override fun onAdLoadFailed(exception: AdLoadException) {
            // A missing message becomes an empty string, and the original exception is kept as the
            // cause.
            listener.onAdLoadFailed(
                AdapterAdLoadFailureException(exception.message ?: "", exception)
            )
        }

        override fun onAdLoaded() {
            listener.onAdLoaded()
        }
    }

    internal class InterstitialStateListenerAdapter internal constructor(
        private val listener: MediationAdStateListener.Interstitial
    ) : AdEventSource.AdEventListener {

        override fun onAdShown() {
            listener.onAdShown()
        }

        override fun onAdClicked() {
            listener.onAdClicked()
        }

        override fun onCustomEvent(event: DspCustomEventData) {
            // Forwards the event's label, tracking URLs and extras as separate arguments.
            listener.onCustomEvent(event.label, event.trackingUrls, event.extras)
        }

        override fun onClose() {
            // The internal close event maps to the mediation onAdClosed callback.
            listener.onAdClosed()
        }

        override fun onAdPaused() {
            listener.onAdPaused()
        }

        override fun onAdResumed() {
            listener.onAdResumed()
        }

        override fun onAdShowFailed(exception: AdException) {
            listener.onAdShowFailed(
                AdapterAdShowFailureException(exception.message ?: "", exception)
            )
        }
    }
}
