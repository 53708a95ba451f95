package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Verifies an AdMob banner that holds no ad data (an MRAID or HTML creative) in the WebView it renders in: the
 * banner's WebView, found as deep as the AdMob banner config says, is bound to the verifier's session.
 */
class AdMobBannerFallbackNetwork(adNetworkParams: AdNetworkParams) : BaseAdAdapter2(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus, adNetworkParams.scope, AdSdk.ADMOB, listOf(), AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.sdk, adNetworkParams.mediatorExtraData.placementId, null
        )
    ),
    false
) {
    init {
        initSessionAndStart(adNetworkParams.ad ?: adNetworkParams.adObject, adNetworkParams.mediatorExtraData, AdType2.HTML, null)
    }

    override fun initSession(ad: Any?, mediatorExtraData: AdResponseData?) {
        adAdapter = AdMobBannerWrapper(ad, mediatorExtraData, adNetworkParams.adDataSource as? AbstractAdDataExtractor<Any>)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.ADMOB, AdFormat.BANNER) as? AdConfigBase
        ReflectiveSearch.findInstanceAsync(
            AdObjectType.UNCACHEABLE,
            WebView::class.java,
            adNetworkView,
            config?.tagDetails?.getActualMd(adNetworkParams.mediatorExtraData.sdk, AdFormat.BANNER)
        ) { webView -> webView?.let { webViewTracker.bindWebView(it) } }
    }
}
