/*
 * Supplies the ad object, the listener and the data holder for a Bigo interstitial to the abstract
 * adapter. When the mediator is GRAVITE, GAM, MAX, ADMOST or ADMOB, the real InterstitialAd is
 * searched for inside the mediator's ad object. For any other mediator, that object is used as it
 * is. No data holder is ever created.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.InterstitialAd

internal class BigoInterstitialAdapter(
    override val adNetworkParams: AdNetworkParams
) : AbstractAdAdapter() {
    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.GRAVITE, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.ADMOB -> {
                loadBigoInterstitial()
            }
            else -> {
                adNetworkParams.adObject
            }
        }
    }

    override fun createAdListener(): BigoInterstitialAdapter2 {
        return BigoInterstitialAdapter2(adNetworkParams)
    }

    override fun createDataHolder(): Nothing? {
        return null
    }

    private fun loadBigoInterstitial(): Any? {
        // The class is checked by name first, so the search that references InterstitialAd runs
        // only when that SDK is present; otherwise the result is null.
        return if (ClassAvailability.isClassAvailable("sg.bigo.ads.api.InterstitialAd")) {
            val cfg = AdSdkRegistry.getInstance().getAdObject(
                AdSdk.BIGO_ADS,
                AdFormat.INTERSTITIAL
            ) as BigoInterstitialConfigBase

            ReflectiveSearch.findInstance(
                AdObjectType.BIGO_INTERSTITIAL_OBJECT,
                InterstitialAd::class.java,
                adNetworkParams.adObject,
                cfg.obj.md
            )
        } else null
    }
}
