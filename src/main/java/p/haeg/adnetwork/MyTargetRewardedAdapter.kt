package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class MyTargetRewardedAdapter(override val adNetworkParams: AdNetworkParams) : BaseAdObjectProvider() {

    override fun resolveAd(): Any? {
        return when (adNetworkParams.config.sdk) {
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.GAM -> findMyTargetAd()
            else -> adNetworkParams.adObject
        }
    }

    override fun createHandler(): MyTargetRewardedHandler {
        return MyTargetRewardedHandler(adNetworkParams)
    }

    fun findMyTargetAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.my.target.common.BaseAd")) {
            return null
        }
        val myTargetConfig =
            AdSdkRegistry.instance.getAdObject(AdSdk.MYTARGET, AdFormat.REWARDED) as MyTargetRewardedConfig
        return findInstanceCached(
            AdObjectType.MYTARGET_REWARDED_OBJECT,
            BaseAd::class.java,
            adNetworkParams.adObject,
            myTargetConfig.adObject.md
        )
    }

    override fun loadNothing(): Void? = null

}
