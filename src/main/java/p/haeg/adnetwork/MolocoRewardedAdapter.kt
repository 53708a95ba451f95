package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.moloco.sdk.publisher.FullscreenAd

class MolocoRewardedAdapter(override val adNetworkParams: AdNetworkParams) : BaseAdObjectProvider() {

    override fun resolveAd(): Any? {
        return when (adNetworkParams.config.sdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> findMolocoAd()
            else -> adNetworkParams.adObject
        }
    }

    fun findMolocoAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.moloco.sdk.publisher.FullscreenAd")) {
            return null
        }

        val rewardedConfig =
            AdSdkRegistry.instance.getAdObject(AdSdk.MOLOCO, AdFormat.REWARDED) as? RewardedConfig

        val multiplier = rewardedConfig?.adObject?.md ?: 0

        val molocoAdObject = findInstanceCached(
            AdObjectType.MOLOCO_REWARDED_OBJECT,
            FullscreenAd::class.java,
            adNetworkParams.adObject,
            multiplier
        )

        return molocoAdObject ?: adNetworkParams.adObject
    }

    override fun createHandler(): AdNetworkListener? {
        return MolocoRewardedHandlerFactory().createAdapter(adNetworkParams)
    }

    override fun loadNothing(): Void? = null

}
