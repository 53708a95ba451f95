package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Verifies a Prebid banner that a mediation's adapter renders (AdMob, MAX): the banner's WebView, found as its
 * reflection id says, is bound to the verifier's session; the bid's data comes from the Prebid response.
 */
class MraidBannerAd(
    adNetworkParams: AdNetworkParams,
    private val reflectionIdParams: PrebidMediationRefIdParams
) : BaseAdAdapter2(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus, adNetworkParams.scope, AdSdk.PREBID, emptyList(), AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk, adNetworkParams.mediatorExtraData.placementId, null
        )
    ),
    false
) {
    init {
        initSessionAndStart(adNetworkParams.adView, adNetworkParams.mediatorExtraData, AdType2.HTML, null)
    }

    override fun initSession(adObject: Any?, data: AdResponseData?) {
        adAdapter = NativeAdBuilder(
            adNetworkParams.inAppBidding, null, PrebidResponseIdResolver(adNetworkParams), data, AdType2.HTML, eventDispatcher
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val config = AdSdkRegistry.getInstance().getAdObject(adNetworkParams.mediatorExtraData.mediatorSdk, AdFormat.BANNER) as? PlayerConfigProvider
        trackers.track(
            DisplayEvent(
                adNetworkParams.scope, reflectionIdParams.webView, adNetworkView,
                config?.getConfigSource()?.webViewConfig?.md ?: 0, webViewTracker, MraidBannerAd::class.java, "onAdLoaded"
            )
        )
    }
}
