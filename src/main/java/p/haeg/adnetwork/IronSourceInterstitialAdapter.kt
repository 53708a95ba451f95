/*
 * Resolves the ad object for an interstitial according to the mediator. Under ADMOB, GAM or MAX it
 * builds one through BidMachineAdFactory. Under IRONSOURCE it extracts the BidMachine interstitial
 * from the mediation objects by reflection, and under any other mediator it passes adObject
 * through. Listening goes to a handler built by EventReporter, and no data holder is provided.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource
import io.bidmachine.BidMachineAd

class IronSourceInterstitialAdapter(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX -> {
                BidMachineAdFactory.createBidMachineAd(AdFormat.INTERSTITIAL, adNetworkParams.adObject)
            }
            AdSdk.IRONSOURCE -> {
                findBidMachineInterstitial()
            }
            else -> {
                adNetworkParams.adObject
            }
        }
    }

    override fun createAdListener(): AdNetworkListener? {
        return EventReporter().buildHandler(this.adNetworkParams)
    }

    override fun createDataHolder(): Nothing? = null

    /**
     * Follows adObject to the BidMachine provider adapter, then the mAdUnitAdapters map, then its
     * interstitial entry, then mInterstitialAd. It returns the BidMachineAd when found, the
     * original adObject when the interstitial adapter exists but yields no BidMachineAd, and null
     * when any earlier step finds nothing.
     */
    private fun findBidMachineInterstitial(): Any? {
        val parentAd = adNetworkParams.adObject
        parentAd?.let { parent ->
            val bidMachineUnits = ReflectiveSearch.findAdapterByProvider(
                parent, "BidMachine",
                4
            )
            bidMachineUnits?.let { units ->
                val adUnitAdapter =
                    ReflectionUtils.getFieldValue(
                        units.getObject(),
                        "mAdUnitAdapters",
                        Map::class.java
                    )
                adUnitAdapter?.let {
                    val interstitialAdapter = it[IronSource.AD_UNIT.INTERSTITIAL]
                    interstitialAdapter?.let { adapter ->
                        val ad = ReflectionUtils.getFieldValueAtDepth(
                            adapter, "mInterstitialAd", 0,
                            BidMachineAd::class.java
                        )
                        ad?.let {
                            // Replaces sharedCache with a single-entry map keyed by
                            // adapterClassName; when there is no class name, the cache is left as
                            // it was.
                            if (adNetworkParams.mediatorExtraData.adapterClassName != null)
                                sharedCache = mutableMapOf(
                                    adNetworkParams.mediatorExtraData.adapterClassName!! to it
                                )
                            return ad
                        }
                        return adNetworkParams.adObject
                    }
                }
            }
        }
        return null
    }
}
