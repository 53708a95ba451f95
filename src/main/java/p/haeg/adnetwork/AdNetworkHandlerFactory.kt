/*
 * Chooses the handler for a BidMachine rewarded ad. If the registry holds no AdNetworkConfig3 for
 * that pair, it returns a BidMachineRewardedHandler directly. Otherwise the ad object is wrapped,
 * the wrapper is stored on the params, and a VAST ad gets a RewardedPlayerAdapter while any other
 * ad gets BidMachineRewardedHandler.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdNetworkHandlerFactory {
    fun createAdNetworkHandler(adNetworkParams: AdNetworkParams): AdNetworkListener {
        val configEx = AdSdkRegistry.getInstance().getAdObject(AdSdk.BID_MACHINE, AdFormat.REWARDED)
            as? AdNetworkConfig3
            ?: return BidMachineRewardedHandler(adNetworkParams)
        val adWrapper = BidMachineAdWrapper2(AdFormat.REWARDED, configEx)
        // The wrapper reads the ad's rendering data. It is placed on the params before either
        // handler is constructed, so both handler types can read it.
        adWrapper.fetchData(WeakReference(adNetworkParams.adObject))
        adNetworkParams.adDataSource = adWrapper
        return if (adWrapper.isVast()) {
            RewardedPlayerAdapter(adNetworkParams)
        } else {
            BidMachineRewardedHandler(adNetworkParams)
        }
    }
}
