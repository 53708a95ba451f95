/*
 * Wraps a banner view's event listener so that this SDK's handler sees each event before the
 * publisher's listener taken from mediationParams. The publisher listener is captured in init, and
 * createAdObject hands out internalListener to be installed in its place. On load, resetState
 * runs, ad info is built and a handler is created asynchronously on the request's scope; the
 * publisher hears of the load on the main thread only after that work ends. Clicks, leaving and
 * returning are then passed to that handler when one exists.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class YandexBannerAdapter4(mediationParams: MediationParams) :
    AbstractAdHandler<BannerAdView>(mediationParams) {
    private var externalListener: BannerAdEventListener? = null

    override fun initAd() {

    }

    override fun showAd() {

    }

    init {
        // Null when the supplied listener is not a BannerAdEventListener, so events then stop at
        // the internal listener.
        externalListener = mediationParams.adListener as? BannerAdEventListener
        refresh()
    }

    private val internalListener: BannerAdEventListener = object : BannerAdEventListener {

        override fun onAdClicked() {
            handler?.onAdClicked()
            Logger2.log("Yandex onAdClicked")
            externalListener?.onAdClicked()
        }

        // Failures are only logged and forwarded; the handler is not told.
        override fun onAdFailedToLoad(error: AdRequestError) {
            Logger2.log("Yandex onAdFailedToShow")
            externalListener?.onAdFailedToLoad(error)
        }

        override fun onAdLoaded() {
            resetState()
            val adData = createAdInfo(adReference.get(), null, null)
            // Both this line and createAdInfo need the view still referenced; a cleared reference
            // throws.
            val adInfo = adReference.get()!!
            val adNetworkParams = createRequest(adInfo, adData, "YandexMediationAdapter")
            adNetworkParams.scope.launch {
                loadResult = AdNetworkFactory2.create(adNetworkParams)
                // With no result the handler stays unset, yet the completion block below still
                // notifies the publisher.
                if (reportMissingLoadResult(loadResult, AdFormat.BANNER)) return@launch
                handler = loadResult.adListener
                handler?.onAdLoaded(loadResult.getAdObjectOrCreate())
            }.invokeOnCompletion {
                // The publisher's listener is told on the main thread once the check has finished
                CoroutineScopeHolder.defaultScope.launch(Dispatchers.Main)
                {
                    externalListener?.onAdLoaded()
                }
            }
        }

        override fun onImpression(impressionData: ImpressionData?) {
            Logger2.log("Yandex onAdImpression")
            externalListener?.onImpression(impressionData)
        }

        override fun onLeftApplication() {
            // Leaving the application is reported to the handler as a close.
            handler?.onAdClosed()
            Logger2.log("Yandex onLeftApplication")
            externalListener?.onLeftApplication()
        }

        override fun onReturnedToApplication() {
            (handler as? BaseAdController)?.onHostResumed()
            Logger2.log("Yandex onLeftApplication")
            externalListener?.onReturnedToApplication()
        }
    }

    override fun createAdObject(): BannerAdEventListener {
        return internalListener
    }

    override fun createAdInfo(adView: BannerAdView?, creativeId: String?, excludedData: Any?): AdResponseData {
        // Every response carries this fixed id, which also overwrites the adUnitId field.
        adUnitId = "demo-banner-yandex"
        return AdResponseData(
            AdSdk.YANDEX,
            adView!!,
            AdFormat.BANNER,
            adUnitId
        )
    }
}
