/*
 * Ties an AdColony banner's session to an AdWrapper. initSession builds an adapter whose ids and
 * content come from the wrapper, and onAdLoaded then sends a DisplayEvent to the trackers. Both
 * steps depend on the registry's AdColonyBannerConfig.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * Verifies an AdColony banner (the AdColonyAdView its handler got filled with) in the WebView it renders in:
 * on load the WebView is searched in the banner's container (the config's tag rule gives the depth) and bound to
 * the verifier; the adapter reads the ad's content and ids by the tag rule (AdWrapper).
 */
class AdColonyBannerAd(adNetworkParams: AdNetworkParams) : BaseAdAdapter2(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.ADCOLONY,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            null
        )
    ),
    false
) {
    /**
     * The safe cast leaves config null when the registry holds no AdColony banner config or one of
     * another type. initSession then builds no adapter, and onAdLoaded tracks nothing.
     */
    private val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.ADCOLONY, AdFormat.BANNER) as? AdColonyBannerConfig

    init {
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, AdType2.HTML, null)
    }

    override fun initSession(adObject: Any?, data: AdResponseData?) {
        // Without an ad object, response data or config, adAdapter is not set here.
        adObject ?: return
        data ?: return
        val content = AdWrapper(config ?: return, data.sdk, AdFormat.BANNER, AdObjectType.ADCOLONY_BANNER_WEBVIEW)
        adAdapter = object : AdActivityMonitor(null, eventDispatcher), AdAdapter {
            override fun resolveAdId(ad: Any?): String? = content.creativeId
            override fun getAdUnitId(): String? = data.placementId
            override fun getAdSdk(): AdSdk = AdSdk.ADCOLONY
            override fun onPrepare() {}
            override fun getCreativeId(): String? = content.creativeId
            override fun getAdapterClass(): String? = content.impressionId
            override fun getNetworkPlacement(): String? = data.errorMessage
            override fun getAdFormatConfig(): AdFormatConfig = data.getFormatConfig(AdFormat.BANNER)
            override fun getSdk(): AdSdk = data.sdk
            // Fills the wrapper from the loaded ad, or from the session's ad object when the
            // callback passes null.
            override fun onAdLoaded(ad: Any?) = content.fetchData(WeakReference(ad ?: adObject))
            override fun getVersion(): String? = content.pubContent
            override fun getDataHolder(): AdDataSource<*> = content
            // Runs the monitor's own teardown first, then clears the wrapper so it holds no ad
            // data afterwards.
            override fun destroy() {
                super.destroy()
                content.clear()
            }
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The tag depth is taken for the mediator SDK. With no config or tag details nothing is
        // tracked, though super.onAdLoaded has already run.
        val md = config?.tagDetails?.getActualMd(adNetworkParams.mediatorExtraData.mediatorSdk, AdFormat.BANNER) ?: return
        trackers.track(
            DisplayEvent(
                adNetworkParams.scope,
                AdObjectType.ADCOLONY_BANNER_WEBVIEW,
                adNetworkParams.container ?: adNetworkView,
                md,
                webViewTracker,
                AdColonyBannerAd::class.java,
                "onAdLoaded"
            )
        )
    }
}
