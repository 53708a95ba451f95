package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.facebook.ads.RewardedVideoAd

class FacebookRewardedWrapper(private val adNetworkParams: AdNetworkParams) :
    AbstractAdAdapter() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createAdWrapper(): FacebookAdWrapper {
        return FacebookAdWrapper(adNetworkParams)
    }

    override fun getNoView(): Any? {
        return null
    }

    override fun resolveAd(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.MESON, AdSdk.GRAVITE, AdSdk.ADMOST -> getFacebookRewardedAd()
            else -> adNetworkParams.adView
        }
    }

    private fun getFacebookRewardedAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.facebook.ads.RewardedVideoAd")) return null
        return ReflectiveSearch.findByClass(RewardedVideoAd::class.java, adNetworkParams.adView, 3)
    }
}
