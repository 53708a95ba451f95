package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class PrebidBannerNetwork(
    adNetworkParams: AdNetworkParams
) : AbstractAdController(
    adNetworkParams,
    AdFeatureManager(
        LifecycleTracker(
            adNetworkParams.adMd,
            adNetworkParams.coroutineScope,
            AdSdk.PREBID,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.adUnitId,
            null
        )
    )
), PlayerConfigProvider {

    private val networkAdapter = PrebidConfigWrapper(adNetworkParams)

    init {
        handleAdResult(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        AdChromeClient.setMediatorExtra((adNetworkParams.metaDataExtractor as? BidderSession)?.mediatorExtra)
    }

    override fun getPlayerConfig(adDataType: MarkupType2, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase? {
        return networkAdapter.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun onPause() {
        super.onPause()
        destroy()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        val view = AdViewProvider.resolveAdView(adNetworkParams)
        super.onAdLoaded(view)
        configSource().adNetworksDetails()?.run {
            ReflectiveSearch.findInstanceAsync(
                adObjectType = AdObjectType.PREBID_GAM_BANNER_VAST_WEBVIEW,
                returnType = WebView::class.java,
                sourceObject = view,
                md = this.getVastMD()
            ) { webView ->
                webViewHandler.bindWebView(webView as WebView?)
            }
        }
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdRequest) {
        adWrapper = adNetworkParams.inAppBidding?.let { nativeAdData ->
            NativeAdBuilder(
                nativeAdObject = nativeAdData,
                pubView = null,
                adNetworkWrapper = adNetworkParams.metaDataExtractor as PrebidMetaDataExtractor,
                mediatorExtraData = mediatorExtraData,
                adType = AdType2.NATIVE_BANNER_AD,
                adMd = adMd()
            )
        }
    }

    override fun onAdDisplayed(view: Any?) {
    }

    override fun configSource(): AdapterNames {
        return networkAdapter.configSource()
    }

    fun destroy() {
        networkAdapter.reload()
    }
}
