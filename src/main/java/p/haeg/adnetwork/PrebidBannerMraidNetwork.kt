package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class PrebidBannerMraidNetwork(
    adNetworkParams: AdNetworkParams
): BaseAdAdapter2(
    adNetworkParams,
    createFeatureManager(adNetworkParams),
    false
), PlayerConfigProvider {

    private val delegate = PrebidConfigWrapper(adNetworkParams)

    override fun getPlayerConfig(
        adDataType: MarkupType2,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? = delegate.getPlayerConfig(adDataType, playerConfigOwner)

    override fun getConfigSource(): AdapterNames = delegate.getConfigSource()

    init {
        bindAdView(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            AdViewBindingOptions()
        )

        mediatorExtraHolder.setMediatorExtra((adNetworkParams.dataSource as? BidderSession)?.mediatorExtra)
    }

    companion object {
        private fun createFeatureManager(
            adNetworkParams: AdNetworkParams
        ): AdFeatureManager =
            AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.PREBID,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    null
                )
            )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        getConfigSource().details?.let { details ->
            ReflectiveSearch.findInstanceAsync(
                sn = AdObjectType.PREBID_GAM_BANNER_MRAID_WEBVIEW,
                clazz = WebView::class.java,
                searchFromObject = adNetworkView,
                md = details.md,
            ) {
                jsWrapperFlow.bindWebView(it as WebView)
            }
        }
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: AdResponseData?) {
        adWrapper = adNetworkParams.inAppBidding?.let { data ->
            NativeAdBuilder(
                params = data,
                null,
                dataSource = (adNetworkParams.dataSource as PrebidMetaDataExtractor),
                mediatorExtraData = mediatorExtraData,
                extractor = null,
                eventBus = eventBus
            )
        }
    }

    override fun release() {
        super.release()
        reloadConfig()
    }

    override fun reloadConfig() {
        delegate.reload()
    }
}
