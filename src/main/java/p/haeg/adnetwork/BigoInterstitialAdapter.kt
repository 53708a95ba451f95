package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.InterstitialAd

class BigoInterstitialAdapter(
    private val adNetworkParams: AdNetworkParams
) : AbstractAdAdapter() {
    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.GRAVITE, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.ADMOB -> {
                loadBigoInterstitial()
            }
            else -> {
                adNetworkParams.adNetworkObject
            }
        }
    }

    override fun buildAdData(): BigoInterstitialAdapter2 {
        return BigoInterstitialAdapter2(adNetworkParams)
    }

    override fun getEmptyAd(): Void? {
        return null
    }

    private fun loadBigoInterstitial(): Any? {
        return if (ClassAvailability.isClassAvailable("sg.bigo.ads.api.InterstitialAd")) {
            val cfg = AdSdkRegistry.getInstance().getAdObject(
                AdSdk.BIGO_ADS,
                AdFormat.INTERSTITIAL
            ) as BigoInterstitialConfigBase

            findInstance(
                AdObjectType.BIGO_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                adNetworkParams.adNetworkObject,
                cfg.interstitialObjectDetails.md
            )
        } else null
    }
}
