/*
 * Supplies the ad object and listener for a Yandex rewarded ad shown through mediation. For the
 * five listed mediators, it searches the given object for a Yandex RewardedAd using the registry's
 * Yandex rewarded config; for others, it uses the object as is. The listener comes from
 * YandexAdNetworkFactory, and no data holder is made.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.rewarded.RewardedAd

class RewardedNetworkHandler(
    override val adNetworkParams: AdNetworkParams
) : AbstractAdAdapter() {
    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> loadYandexRewardedAd()
            else -> adNetworkParams.adObject
        }
    }

    fun loadYandexRewardedAd(): Any? {
        if (ClassAvailability.isClassAvailable("com.yandex.mobile.ads.rewarded.RewardedAd")) {
            val yandexConfig =
                AdSdkRegistry.getInstance().getAdObject(AdSdk.YANDEX, AdFormat.REWARDED) as? RewardedConfig2
                    ?: return adNetworkParams.adObject
            return ReflectiveSearch.findInstanceCached(
                AdObjectType.YANDEX_REWARDED_OBJECT,
                RewardedAd::class.java,
                adNetworkParams.adObject,
                yandexConfig.getAdObjectDetails().md
            ) ?: adNetworkParams.adObject
        }
        // Null when the Yandex class is absent, whereas a missing config or failed search falls
        // back to the given object.
        return null
    }

    override fun createDataHolder(): Nothing? {
        return null
    }

    override fun createAdListener(): AdNetworkListener {
        return YandexAdNetworkFactory().createNetwork(adNetworkParams)
    }


}
