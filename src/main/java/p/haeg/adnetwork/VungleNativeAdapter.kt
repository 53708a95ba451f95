/*
 * Resolves the ad object for a Vungle native ad and builds its config holder. Under MAX, AdMob or
 * GAM, VungleAdFactory creates a Vungle native ad object from the given view. For other mediators,
 * the view is used directly. The holder pairs a Vungle config source with a native VungleSession
 * around the ad object, the mediator data and the event dispatcher. No extractor is created.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class VungleNativeAdapter(
    adNetworkParams: AdNetworkParams,
) : AbstractAdAdapter() {

    override fun createDataHolder(): AdNetworkConfigHolder {
        val adFormat = AdFormat.NATIVE
        return AdNetworkConfigHolder(
            VungleConfigSource2(),
            VungleSession(
                getAdObjectOrCreate(),
                null,
                adNetworkParams.mediatorExtraData,
                adFormat,
                VungleAdData(adFormat),
                adNetworkParams.eventBus
            )
        )
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM -> {
                VungleAdFactory.createVungleAd(
                    adNetworkParams.adView,
                    AdFormat.NATIVE,
                    AdObjectType.VUNGLE_NATIVE_OBJECT
                )
            }

            else -> adNetworkParams.adView
        }
    }

    override val adNetworkParams: AdNetworkParams = adNetworkParams
    override fun createAdListener(): AdNetworkListener? = null

}
