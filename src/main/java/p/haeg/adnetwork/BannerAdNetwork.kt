/*
 * Adapts a banner ad by wrapping it in a BidMachine banner ad when AdMob, GAM or MAX mediated it,
 * and returning the raw ad for any other mediator. The handler is always a BidMachineBannerAdapter
 * built from the same params.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BannerAdNetwork(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {


    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> BidMachineAdFactory.createBidMachineAd(
                AdFormat.BANNER,
                adNetworkParams.adObject
            )
            else -> adNetworkParams.adObject
        }
    }

    override fun createAdListener(): AdNetworkListener {
        return BidMachineBannerAdapter(adNetworkParams)
    }

    override fun createDataHolder(): Nothing? {
        return null
    }
}
