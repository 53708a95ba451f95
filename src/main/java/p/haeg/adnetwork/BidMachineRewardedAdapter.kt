package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The provider of a BidMachine rewarded ad that won a mediation: its verifier comes from AdNetworkHandlerFactory. */
class BidMachineRewardedAdapter(override val adNetworkParams: AdNetworkParams) : BaseAdObjectProvider() {

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> BidMachineAdFactory.createBidMachineAd(AdFormat.REWARDED, adNetworkParams.adObject)
            else -> adNetworkParams.adObject
        }
    }

    override fun createAdListener(): AdNetworkListener = AdNetworkHandlerFactory().createAdNetworkHandler(adNetworkParams)

    override fun createDataHolder(): Nothing? = null
}
