package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BidMachineBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(
        adNetworkParams, createParams(adNetworkParams), false
    ) {

    var mediatorParams: AdNetworkConfig3? = null

    companion object {
        fun onWebViewReady(
            adapter: BidMachineBannerAdapter,
            view: WebView
        ) {
            adapter.adRenderer.render(view)
        }

        fun createParams(adNetworkParams: AdNetworkParams): AdFeatureManager =
            adNetworkParams.let {
                AdFeatureManager(
                    AdNetworkConfig4(
                        it.eventBus,
                        it.scope,
                        AdSdk.BID_MACHINE,
                        emptyList(),
                        AdFormat.BANNER,
                        adNetworkParams.mediatorExtraData.mediatorSdk,
                        adNetworkParams.mediatorExtraData.adUnitId,
                        null
                    )
                )
            }
    }

    init {
        fetchMediatorSource()
        initAdapter(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null,
            null
        )
    }

    override fun attachAdView(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return

        adWrapper = mediatorParams?.let {
            BidMachineAdWrapper(
                adView,
                null,
                AdFormat.BANNER,
                mediatorExtraData,
                BidMachineAdWrapper2(
                    AdFormat.BANNER,
                    it
                ),
                createMediatorData(),
            )
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        fetchMediatorSource()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        ReflectiveSearch.findInstance(
            AdObjectType.BID_MACHINE_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            mediatorParams?.getWvConfig()?.md
        ) {
            onWebViewReady(this, it)
        }
    }

    fun fetchMediatorSource() {
        mediatorParams =
            AdSdkRegistry.getInstance().getAdObject(AdSdk.BID_MACHINE, AdFormat.BANNER) as? AdNetworkConfig3
    }
}
