package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Verifies a Yandex ad in the WebView it renders in (BaseAdAdapter2): its adapter reads the ad's data through the
 * given extractor; the ad's page is checked in the WebView found in its activity (the format's "wv" rule).
 */
internal open class YandexWebViewAdapter(
    adNetworkParams: AdNetworkParams,
    format: AdFormat,
    private val extractor: AbstractAdDataExtractor<Any>?
) : BaseAdAdapter2(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.YANDEX,
            if (format.isFullScreenFormat) listOf("com.yandex.mobile.ads.common.AdActivity") else emptyList(),
            format,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            null
        )
    ),
    false
) {
    init {
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return
        val data = extractor ?: return
        adAdapter = RewardedMediatorAdapter(adView, features?.params?.activityClassNames, adFormat, mediatorExtraData, data, eventDispatcher)
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.YANDEX, adFormat) as? AdConfigHolder2 ?: return
        val md = parseWebView(config.formatJson, config.gson).getActualMd(adNetworkParams.mediatorExtraData.mediatorSdk, adFormat) ?: return
        trackers.track(DisplayEvent(adNetworkParams.scope, AdObjectType.UNCACHEABLE, activity, md, webViewTracker, javaClass, "attachActivity"))
    }
}
