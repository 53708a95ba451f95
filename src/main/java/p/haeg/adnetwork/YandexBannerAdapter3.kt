package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class YandexBannerAdapter3(private val params: AdNetworkParams) :
    BaseVerifiedAdapter(params, createFeatureManager(params)) {

    private var adNetworkConfig: AdNetworkConfig2? = null

    init {
        loadAdNetworkConfig()
        initSessionAndStart(params.adView, params.mediatorExtraData, null)
    }


    override fun initSession(adView: Any?, mediatorData: AdResponseData?) {
        if (adView == null) return
        if (mediatorData == null) return
        val dataSource = params.adDataSource as? AbstractAdDataExtractor<*> ?: return

        adAdapter = BannerAdState(
            adView,
            null,
            AdFormat.BANNER,
            mediatorData,
            dataSource,
            isFullscreenAd()
        )
    }

    override fun buildVerificationJson(data: Any): JSONObject? {
        return (adAdapter?.getDataHolder()?.getData() as? JSONObject)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        fullscreen = true
        super.onAdLoaded(adNetworkView)
    }

    fun loadAdNetworkConfig() {
        adNetworkConfig = AdSdkRegistry.instance.getAdObject(AdSdk.YANDEX, AdFormat.BANNER) as? AdNetworkConfig2
    }

    override fun finishVerification() {
        super.finishVerification()
        loadAdNetworkConfig()
    }

    override fun resolveAdObject(adView: Any?): Any? {
        return null
    }

    override fun extractAdContent(dataSource: Any?, adContent: String?): Any? {
        return params.adDataSource?.getData()
    }

    companion object {
        fun createFeatureManager(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.YANDEX,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    null
                )
            )
        }
    }
}
