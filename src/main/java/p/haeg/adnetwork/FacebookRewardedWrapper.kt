/*
 * Picks the Facebook rewarded ad object to inspect, with a FacebookAdWrapper listener and no data
 * holder.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.facebook.ads.RewardedVideoAd

internal class FacebookRewardedWrapper(override val adNetworkParams: AdNetworkParams) :
    AbstractAdAdapter() {


    override fun createAdListener(): FacebookAdWrapper {
        return FacebookAdWrapper(adNetworkParams)
    }

    override fun createDataHolder(): Nothing? {
        return null
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            // Under these mediators the view is searched reflectively, three levels deep, for a
            // RewardedVideoAd; other mediators pass the view itself.
            AdSdk.MESON, AdSdk.GRAVITE, AdSdk.ADMOST -> getFacebookRewardedAd()
            else -> adNetworkParams.adView
        }
    }

    private fun getFacebookRewardedAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.facebook.ads.RewardedVideoAd")) return null
        return ReflectiveSearch.findByClass(RewardedVideoAd::class.java, adNetworkParams.adView, 3)
    }
}
