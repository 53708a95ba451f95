/*
 * Supplies the Vungle rewarded ad object to the base adapter. Under the MAX, AdMob, GAM, AdMost
 * and Gravite mediators, the Vungle ad is built from the mediator's ad object through
 * VungleAdFactory. For any other mediator, the params' ad object is used as is. The listener is a
 * VungleRewardedAdNetwork, and no config holder is built.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class RewardedAdObjectProvider(override val adNetworkParams: AdNetworkParams) :
    AbstractAdAdapter() {

    override fun createDataHolder(): Nothing? {
        return null
    }

    override fun createAdListener(): AdNetworkListener? {
        return VungleRewardedAdNetwork(adNetworkParams)
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                VungleAdFactory.createVungleAd(
                    adNetworkParams.adObject,
                    AdFormat.REWARDED,
                    AdObjectType.VUNGLE_REWARDED_OBJECT
                )
            }
            else -> adNetworkParams.adObject
        }
    }

}
