/*
 * Puts internalListener, which createAdObject hands out, between a myTarget interstitial and the
 * app's listener, chosen in initAd. onLoad resets state, holds the new ad and builds its response
 * data; createAdInfo also sets adUnitId from the ad source. It then requests a load result with
 * retries and, when a result is present, takes its listener as handler and tells it the ad loaded.
 * Display, dismiss and click reach handler first, then the app. A null handler or external
 * listener is skipped.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.ads.InterstitialAd
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference

/**
 * Wraps a myTarget interstitial (direct mediation): its listener goes between the ad and the app's listener. On a
 * load, the winning network's provider is found for the ad and its verifier hears the load; display, click and close
 * reach that verifier, then the app.
 */
internal class MyTargetInterstitialAdapter2(val mediationParams: MediationParams) :
    AbstractAdHandler<InterstitialAd>(mediationParams) {

    /**
     * When null, each callback reaches only the verifier; onNoAd and onVideoCompleted then go
     * nowhere.
     */
    var externalListener: InterstitialAd.InterstitialAdListener? = null

    init {
        refresh()
    }

    private val internalListener = object : InterstitialAd.InterstitialAdListener {
        override fun onLoad(ad: InterstitialAd) {
            resetState()
            // Replaced before the request so that later onDisplay calls, which read adReference,
            // see this ad.
            adReference = WeakReference(ad)
            val adInfo = createAdInfo(ad)
            adInfo.networkSdk = AdSdk.MYTARGET
            requestWithRetry(ad, adInfo, "MyTargetMediationAdapter")
            // With no load result, handler is not reassigned here, and the app still hears onLoad
            // below.
            if (!reportMissingLoadResult(loadResult, AdFormat.INTERSTITIAL)) {
                handler = loadResult.adListener
                handler?.onAdLoaded(loadResult.getAdObjectOrCreate())
            }
            externalListener?.onLoad(ad)
        }

        override fun onNoAd(error: IAdLoadingError, ad: InterstitialAd) {
            externalListener?.onNoAd(error, ad)
        }

        override fun onDisplay(ad: InterstitialAd) {
            // Passes the held reference, not the callback's ad. This is the same object once
            // onLoad has set it, but it is null if the ad has been collected.
            handler?.onAdDisplayed(adReference.get())
            externalListener?.onDisplay(ad)
        }

        override fun onDismiss(ad: InterstitialAd) {
            handler?.onAdClosed()
            externalListener?.onDismiss(ad)
        }

        override fun onClick(ad: InterstitialAd) {
            handler?.onAdClicked()
            externalListener?.onClick(ad)
        }

        override fun onVideoCompleted(ad: InterstitialAd) {
            externalListener?.onVideoCompleted(ad)
        }
    }

    override fun createAdObject(): Any {
        return internalListener
    }

    override fun initAd() {
        // A listener of the right type in the mediation params wins. Otherwise the one already set
        // on the held ad is used, and the result is null when neither exists.
        externalListener =
            mediationParams.adListener as? InterstitialAd.InterstitialAdListener ?: adReference?.get()?.listener
    }

    override fun showAd() {
    }

    fun createAdInfo(view: InterstitialAd): AdResponseData {
        // A null ad source becomes the empty string, which is stored as adUnitId and used as the
        // placement.
        adUnitId = view.adSource ?: ""
        return AdResponseData(AdSdk.MYTARGET, view, AdFormat.INTERSTITIAL, adUnitId)
    }
}
