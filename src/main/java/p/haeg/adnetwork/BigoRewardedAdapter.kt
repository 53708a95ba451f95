package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.RewardVideoAd

class BigoRewardedAdapter(
    override val adNetworkParams: AdNetworkParams
) : BaseAdObjectProvider() {
    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.adResponse.sdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> {
                findBigoRewardedAd()
            }

            else -> {
                adNetworkParams.unwrapped
            }
        }
    }

    override fun getNullableResult(): Nothing? = null

    override fun createLoader(): BigoRewardedHandler {
        return BigoRewardedHandler(this.adNetworkParams)
    }

    private fun findBigoRewardedAd(): Any? {
        if (!ClassAvailability.isClassAvailable("sg.bigo.ads.api.RewardVideoAd")) {
            Logger2.logError("Bigo class [sg.bigo.ads.api.RewardVideoAd] does not exists, please check!")
            return null
        }

        val adObjectParams =
            AdSdkRegistry.getInstance().getAdObject(AdSdk.BIGO_ADS, AdFormat.REWARDED) as BigoRewardedConfig
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.BIGO_REWARDED_OBJECT,
            RewardVideoAd::class.java,
            adNetworkParams.unwrapped,
            adObjectParams.getConfig().md
        )
    }
}
