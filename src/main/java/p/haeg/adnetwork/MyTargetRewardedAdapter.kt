/*
 * Finds the myTarget BaseAd inside MAX, AdMob or GAM ad objects, using a cached reflective search
 * driven by the md value of the registered myTarget rewarded config. Other mediators keep their
 * object, and listening is handed to MyTargetRewardedAdapter2.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

class MyTargetRewardedAdapter(override val adNetworkParams: AdNetworkParams) : BaseAdObjectProvider() {

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.GAM -> findMyTargetAd()
            else -> adNetworkParams.adObject
        }
    }

    override fun createAdListener(): MyTargetRewardedAdapter2 {
        return MyTargetRewardedAdapter2(adNetworkParams)
    }

    fun findMyTargetAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.my.target.common.BaseAd")) {
            return null
        }
        val myTargetConfig =
            AdSdkRegistry.instance.getAdObject(AdSdk.MYTARGET, AdFormat.REWARDED) as RewardedJsonConfig
        // The search result is returned with no fallback to the original object, so null comes
        // back when nothing is found.
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.MYTARGET_REWARDED_OBJECT,
            BaseAd::class.java,
            adNetworkParams.adObject,
            myTargetConfig.obj.md
        )
    }

    override fun createDataHolder(): Nothing? = null

}
