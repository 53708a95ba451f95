/*
 * Resolves the rewarded ad object passed through a mediator and supplies a rewarded listener
 * adapter. MAX and MESON wrap the ad, so the RewardedAd instance is searched for reflectively; any
 * other mediator's object is used directly. Both searches return null when RewardedAd is not on
 * the classpath. No data holder is created.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd

internal class RewardedAdNetworkAdapter(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> getMaxAdObject()
            AdSdk.MESON -> getMesonAdObject()
            else -> adNetworkParams.adObject
        }
    }


    /**
     * Uses the GAM rewarded config's tag details to guide a cached search for the RewardedAd
     * instance inside the MAX object.
     */
    private fun getMaxAdObject(): Any? {
        return if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            val config =
                AdSdkRegistry.getInstance().getAdObject(
                    AdSdk.GAM,
                    AdFormat.REWARDED
                ) as RewardedConfig6
            ReflectiveSearch.findInstanceCached(
                AdObjectType.GAM_REWARDED_OBJECT,
                RewardedAd::class.java,
                adNetworkParams.adObject,
                config.tagDetails.md
            )
        } else {
            null
        }
    }

    private fun getMesonAdObject(): Any? {
        return if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            // Searches by class alone without a config, passing 3 as given.
            ReflectiveSearch.findByClass(
                RewardedAd::class.java,
                adNetworkParams.adObject,
                3
            )
        } else {
            null
        }
    }

    override fun createAdListener(): RewardedAdapter2 {
        return RewardedAdapter2(adNetworkParams)
    }

    /**
     * No data extractor exists for this format, so callers receive null.
     */
    override fun createDataHolder(): Nothing? = null

}
