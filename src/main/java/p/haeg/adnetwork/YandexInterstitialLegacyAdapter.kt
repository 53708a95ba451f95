package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener

/**
 * The handler of a Yandex interstitial under its legacy SDK (as YandexBannerAdapter4): its load listener (returned to
 * the publisher, who gives it to the loader in place of theirs) verifies each loaded ad through the winning network's
 * provider and then hands the ad to the publisher's listener.
 */
internal class YandexInterstitialLegacyAdapter(mediationParams: MediationParams) :
    AbstractAdHandler<Any>(mediationParams) {
    private val externalListener = mediationParams.adListener as? InterstitialAdLoadListener

    private val internalListener = object : InterstitialAdLoadListener {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            verifyLoadedAd(this@YandexInterstitialLegacyAdapter, interstitialAd, interstitialAd.adUnitId)
            externalListener?.onAdLoaded(interstitialAd)
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            externalListener?.onAdFailedToLoad(error)
        }
    }

    init {
        refresh()
    }

    override fun initAd() {}

    override fun showAd() {}

    override fun createAdObject(): InterstitialAdLoadListener = internalListener

    companion object {
        /** Runs the winning network's verifier on a Yandex ad that its legacy loader handed over. */
        fun verifyLoadedAd(owner: AbstractAdHandler<Any>, ad: Any, adUnitId: String?) = with(owner) {
            resetState()
            this.adUnitId = adUnitId
            val adData = AdResponseData(AdSdk.YANDEX, ad, adFormat, adUnitId).apply { networkSdk = AdSdk.YANDEX }
            loadResult = AdNetworkFactory2.create(createRequest(ad, adData, "YandexMediationAdapter"))
            if (reportMissingLoadResult(loadResult, adFormat)) return@with
            handler = loadResult.adListener
            handler?.onAdLoaded(loadResult.getAdObjectOrCreate())
        }
    }
}
