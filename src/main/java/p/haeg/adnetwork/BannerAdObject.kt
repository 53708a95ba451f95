/*
 * Chartboost banner verification. Construction gives the feature manager Chartboost's banner
 * format plus the mediator's SDK and placement. It then starts a session on the ad object whose
 * adapter is a ChartboostBannerHandler built from that object, the mediator data and the
 * Chartboost banner settings.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** Verifies a Chartboost banner in the WebView it renders in; its adapter (ChartboostBannerHandler) reads its data. */
internal class BannerAdObject(adNetworkParams: AdNetworkParams) : BaseAdAdapter2(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.CHARTBOOST,
            emptyList(),
            AdFormat.BANNER,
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

    override fun initSession(adObject: Any?, data: AdResponseData?) {
        // A missing ad object or mediator data, or settings of another type, leaves adAdapter
        // unset instead of failing.
        adObject ?: return
        data ?: return
        val settings = AdSdkRegistry.getInstance().getAdObject(AdSdk.CHARTBOOST, AdFormat.BANNER) as? ChartboostBannerSettings ?: return
        adAdapter = ChartboostBannerHandler(adObject, data, settings)
    }
}
