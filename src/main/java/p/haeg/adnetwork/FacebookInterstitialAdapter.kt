package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.facebook.ads.InterstitialAd

internal class FacebookInterstitialAdapter(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {

    override fun createAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> {
            getFacebookInterstitial()
        }
        else -> adNetworkParams.adObject
    }

    override fun loadAdNetwork(): AdObjectProvider = AdObjectProvider(adNetworkParams)

    private fun getFacebookInterstitial(): Any? {
        if (ClassAvailability.isClassAvailable("com.facebook.ads.InterstitialAd")) {
            val config = AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL) as FacebookInterstitialConfig
            return ReflectiveSearch.findInstanceCached(
                AdObjectType.FACEBOOK_INTERSTITIAL_OBJECT, InterstitialAd::class.java, adNetworkParams.adObject, config.details.md
            )
        }
        return null
    }

    override fun getAdView(): Nothing? = null
}
