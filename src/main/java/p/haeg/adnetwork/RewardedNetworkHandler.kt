package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.rewarded.RewardedAd

class RewardedNetworkHandler(
    private val adNetworkParams: AdNetworkParams
) : AbstractAdAdapter() {
    override fun getAdObject(): Any? {
        return when (adNetworkParams.getMediatorExtraData().getMediatorSdk()) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> loadYandexRewardedAd()
            else -> adNetworkParams.getAdObject()
        }
    }

    fun loadYandexRewardedAd(): Any? {
        if (ClassAvailability.isClassAvailable("com.yandex.mobile.ads.rewarded.RewardedAd")) {
            val yandexConfig: RewardedConfig =
                AdSdkRegistry.getInstance().getAdObject(AdSdk.YANDEX, AdFormat.REWARDED) as YandexRewardedConfig
            return ReflectiveSearch.findInstanceCached(
                AdObjectType.YANDEX_REWARDED_OBJECT,
                RewardedAd::class.java,
                adNetworkParams.getAdObject(),
                yandexConfig.getAdObjectDetails().md
            ) ?: adNetworkParams.getAdObject()
        }
        return null
    }

    override fun getNullAdObject(): Void? {
        return null
    }

    override fun createAdapter(): AdNetworkListener {
        return YandexAdNetworkFactory().createNetwork(adNetworkParams)
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

}
