package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The provider of a Fyber (Inneractive) full-screen ad: an InneractiveAdLoader reads the filled ad spot of the ad's
 * placement, which FyberInterstitialAdapter2 (FyberRewardedAdapter2 for a rewarded ad) verifies.
 */
internal class FyberAdObjectProvider(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {

    override fun createDataHolder(): Nothing? = null

    override fun resolveAdObject(): Any? = adNetworkParams.adObject

    override fun createAdListener(): AdNetworkListener {
        val format = adNetworkParams.mediatorExtraData.adFormat
        val id = AdObjectType.UNCACHEABLE
        adNetworkParams.adDataSource = InneractiveAdLoader(
            AdSdkRegistry.getInstance().getAdObject(AdSdk.FYBER, format) as LoaderConfig, AdSdk.FYBER, format,
            adNetworkParams.mediatorExtraData.placementId, FyberReflectionIds(id, id, id, id, id, id, id, id, id)
        )
        return if (format == AdFormat.REWARDED) FyberRewardedAdapter2(adNetworkParams) else FyberInterstitialAdapter2(adNetworkParams)
    }
}
