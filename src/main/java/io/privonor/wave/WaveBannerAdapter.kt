/*
 * Adapts the banner manager to the mediation banner adapter contract. loadAd decodes the ad
 * response from the load configuration extras. If one is found, the manager loads the banner;
 * otherwise a load failure goes straight to the listener. The nested class forwards banner view
 * callbacks to the mediation listener, and availability checks and destruction delegate to the
 * manager by ad id.
 */
package io.privonor.wave

import android.app.Activity
import android.view.View
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.adapter.BannerAdapter

internal class WaveBannerAdapter(private val bannerLoader: BannerManager) : BannerAdapter() {

    override fun loadAd(
        id: String,
        config: MediationAdLoadConfiguration.Banner,
        activity: Activity,
        listener: MediationAdLoadListener.Banner
    ) {
        // A null result means no banner load is started and only the failure callback fires.
        val response = AdResponseExtras.decodeAdResponse(config)
        if (response != null) {
            bannerLoader.loadBanner(
                id, activity, config.bannerSize, response, BannerListenerAdapter(listener)
            )
        } else {
            listener.onAdLoadFailed(
                AdapterAdLoadFailureException("Could not read ad response from load config extras")
            )
        }
    }

    override fun isAdAvailable(id: String): Boolean {
        return bannerLoader.hasBanner(id)
    }

    override fun destroy(id: String) {
        bannerLoader.removeBanner(id)
    }

    private class BannerListenerAdapter(private val listener: MediationAdLoadListener.Banner) :
        ConsentViewCallback {

        override fun onViewReady(view: View) = listener.onAdLoaded(view)

        /**
         * A null exception message becomes an empty string, and the original exception is kept as
         * the cause.
         */
        override fun onConsentChange(exception: AdException) =
            listener.onAdLoadFailed(
                AdapterAdLoadFailureException(exception.message.orEmpty(), exception)
            )

        override fun onHide() = listener.onAdShown()

        override fun onLoad() = listener.onAdClicked()

        /**
         * The label, tracking URLs and extras are passed to the mediation listener unchanged.
         */
        override fun onPartnerSelected(event: DspCustomEventData) =
            listener.onCustomEvent(event.label, event.trackingUrls, event.extras)
    }
}
