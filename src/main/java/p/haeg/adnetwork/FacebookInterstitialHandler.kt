package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * Wraps a Meta interstitial (direct mediation), as FacebookBannerAdapter does a banner: its listener goes between the
 * ad and the app's listener; on a load, the winning network's provider is found and its verifier hears the load;
 * display, click and dismissal reach that verifier, then the app.
 */
internal class FacebookInterstitialHandler(mediationParams: MediationParams) :
    AbstractAdHandler<InterstitialAd>(mediationParams) {

    private val appListener = mediationParams.adListener as? InterstitialAdListener

    init {
        refresh()
    }

    private val adListener = object : InterstitialAdListener {
        override fun onAdLoaded(ad: Ad) {
            resetState()
            val adInfo = createAdInfo(ad as InterstitialAd, "FacebookInterstitial", null)
            adInfo.networkSdk = AdSdk.FACEBOOK
            loadResult = AdNetworkFactory2.create(createRequest(ad, adInfo, "FacebookInterstitial"))
            if (!reportMissingLoadResult(loadResult, AdFormat.INTERSTITIAL)) {
                handler = loadResult.adListener
                handler?.onAdLoaded(loadResult.getAdObjectOrCreate())
            }
            appListener?.onAdLoaded(ad)
        }

        override fun onError(ad: Ad, adError: AdError) {
            appListener?.onError(ad, adError)
        }

        override fun onInterstitialDisplayed(ad: Ad) {
            reporter.markShown()
            handler?.onAdDisplayed(ad)
            appListener?.onInterstitialDisplayed(ad)
        }

        override fun onInterstitialDismissed(ad: Ad) {
            handler?.onAdClosed()
            appListener?.onInterstitialDismissed(ad)
        }

        override fun onAdClicked(ad: Ad) {
            handler?.onAdClicked()
            appListener?.onAdClicked(ad)
        }

        override fun onLoggingImpression(ad: Ad) {
            appListener?.onLoggingImpression(ad)
        }
    }

    override fun initAd() {}

    override fun showAd() {}

    override fun createAdObject(): Any = adListener

    override fun createAdInfo(ad: InterstitialAd, adapterName: String?, extra: Any?): AdResponseData =
        AdResponseData(AdSdk.FACEBOOK, ad, AdFormat.INTERSTITIAL, ad.placementId)
}
