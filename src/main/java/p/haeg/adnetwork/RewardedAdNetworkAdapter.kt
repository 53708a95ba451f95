package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd

internal class RewardedAdNetworkAdapter(private val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun getAdObject(): Any? {
        return when (getAdNetworkParams().getNetworkConfig().getSdk()) {
            AdSdk.MAX -> getMaxAdObject()
            AdSdk.MESON -> getMesonAdObject()
            else -> getAdNetworkParams().getSdkObject()
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams = adNetworkParams

    private fun getMaxAdObject(): Any? {
        return if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            val config =
                AdSdkRegistry.instance.getAdObject(
                    AdSdk.GAM,
                    AdFormat.REWARDED
                ) as RewardedConfig6
            ReflectiveSearch.findInstanceCached(
                objectType = AdObjectType.GAM_REWARDED_OBJECT,
                classType = RewardedAd::class.java,
                sdkObject = getAdNetworkParams().getSdkObject(),
                methodDepth = config.details()?.getMd()
            )
        } else {
            null
        }
    }

    private fun getMesonAdObject(): Any? {
        return if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            ReflectiveSearch.findByClass(
                RewardedAd::class.java,
                getAdNetworkParams().getSdkObject(),
                methodDepth = 3
            )
        } else {
            null
        }
    }

    override fun createAdapter(): RewardedAdapter2 {
        return RewardedAdapter2(getAdNetworkParams())
    }

    override fun createNativeAdapter() = null

}
