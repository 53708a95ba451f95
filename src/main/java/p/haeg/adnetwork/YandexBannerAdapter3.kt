/*
 * Verifies Yandex banner ads by wrapping the ad view, the mediator data and the params' data
 * source in a rewarded mediator adapter. The verification JSON comes from that adapter's data
 * holder. Loaded ads are marked fullscreen, and the Yandex banner config is read again each time
 * the adapter stops.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class YandexBannerAdapter3(adNetworkParams: AdNetworkParams) :
    BaseVerifiedAdapter(adNetworkParams, createFeatureManager(adNetworkParams)) {

    private var adNetworkConfig: AdNetworkConfig2? = null

    /**
     * The config is loaded before the session starts, so it is already present during initSession.
     */
    init {
        loadAdNetworkConfig()
        initSessionAndStart(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }


    /**
     * Nothing is created unless the view, the mediator data and a data source of the extractor
     * type are all present; adAdapter then stays unset.
     */
    override fun initSession(adView: Any?, mediatorData: AdResponseData?) {
        if (adView == null) return
        if (mediatorData == null) return
        val dataSource = adNetworkParams.adDataSource as? AbstractAdDataExtractor<Any> ?: return

        adAdapter = RewardedMediatorAdapter(
            adView,
            null,
            AdFormat.BANNER,
            mediatorData,
            dataSource,
            eventDispatcher
        )
    }

    /**
     * Ignores its argument and returns the holder's data only when it is a JSONObject; in any
     * other case the result is null.
     */
    override fun buildVerificationJson(data: Any): JSONObject? {
        return (adAdapter?.getDataHolder()?.getData() as? JSONObject)
    }

    /**
     * The flag is set before the base class handles the load, so the base class already sees the
     * ad as fullscreen.
     */
    override fun onAdLoaded(adNetworkView: Any?) {
        fullscreen = true
        super.onAdLoaded(adNetworkView)
    }

    fun loadAdNetworkConfig() {
        adNetworkConfig = AdSdkRegistry.getInstance().getAdObject(AdSdk.YANDEX, AdFormat.BANNER) as? AdNetworkConfig2
    }

    /**
     * Runs the base stop first, then reads the registry again, so the next session picks up the
     * current Yandex banner config.
     */
    override fun stop() {
        super.stop()
        loadAdNetworkConfig()
    }

    override fun resolveAdObject(adView: Any?): Any? {
        return null
    }

    /**
     * Both arguments are ignored; the content always comes from the params' data source, or null
     * if it has none.
     */
    override fun extractAdContent(dataSource: Any?, adContent: String?): Any? {
        return adNetworkParams.adDataSource?.getData()
    }

    companion object {
        /**
         * This lives in the companion because the feature manager has to exist inside the
         * superclass constructor call, before the adapter instance does. It uses the params' event
         * bus, its scope, the mediator SDK and the placement, with an empty list and a null final
         * argument.
         */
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
