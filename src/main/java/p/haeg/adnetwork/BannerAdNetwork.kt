/*
 * Adapts a banner ad by wrapping it in a BidMachine banner ad when AdMob, GAM or MAX mediated it,
 * and returning the raw ad for any other mediator. The handler is always a BidMachineBannerAdapter
 * built from the same params.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BannerAdNetwork(private val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {


    override fun resolveAd(): Any? {
        return when (adNetworkParams.getMediatorExtraData().getMediatorSdk()) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> BidMachineAdFactory.createBidMachineAd(
                AdFormat.BANNER,
                adNetworkParams.getAd()
            )
            else -> adNetworkParams.getAd()
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createHandler(): BidMachineBannerAdapter {
        return BidMachineBannerAdapter(adNetworkParams)
    }

    override fun getNoResult(): Void? {
        return null
    }
}
