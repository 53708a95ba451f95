/*
 * Resolves the Pangle rewarded ad object that is to be verified. When AdMob, GAM, MAX, AdMost or
 * Gravite delivered the ad, a cached reflective search pulls the PAGRewardedAd out of the
 * mediator's ad view. For any other mediator, the given ad view is used as is. A
 * PangleDataExtractor2 reads the data, and no config holder is created.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd

internal class PangleRewardedAdapter2(
    adNetworkParams: AdNetworkParams,
) : AbstractAdAdapter() {
    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                loadPangleAdObject()
            }

            else -> adNetworkParams.adView
        }
    }

    override val adNetworkParams: AdNetworkParams = adNetworkParams

    override fun createExtractor(): PangleDataExtractor2 {
        return PangleDataExtractor2(adNetworkParams)
    }

    override fun createConfigHolder(): Nothing? = null

    private fun loadPangleAdObject(): Any? {
        // Returns null when the Pangle rewarded class cannot be found, before the PAGRewardedAd
        // class literal below is ever used.
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd")) return null
        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.PANGLE, AdFormat.REWARDED) as PangleRewardedConfig
        val objectType: AdObjectType
        val requestCode: Int
        // MAX uses the config's maxObject entry, while AdMob, GAM, AdMost and Gravite all share
        // googleObject. The chosen entry's md becomes the Int request code of the cached search.
        if (adNetworkParams.mediatorExtraData.mediatorSdk == AdSdk.MAX) {
            objectType = AdObjectType.PANGLE_MAX_OBJECT
            requestCode = config.maxObject.md.toInt()
        } else {
            objectType = AdObjectType.PANGLE_GOOGLE_OBJECT
            requestCode = config.googleObject.md.toInt()
        }

        return ReflectiveSearch.findInstanceCached(
            objectType = objectType,
            searchClass = PAGRewardedAd::class.java,
            searchFrom = adNetworkParams.adView,
            requestCode = requestCode
        )
    }
}
