package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource
import io.bidmachine.BidMachineAd

class IronSourceInterstitialAdapter(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.adResponse.sdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX -> {
                BidMachineAdFactory.createBidMachineAd(AdFormat.INTERSTITIAL, adNetworkParams.unwrapped)
            }
            AdSdk.IRONSOURCE -> {
                findBidMachineInterstitial()
            }
            else -> {
                adNetworkParams.unwrapped
            }
        }
    }

    override fun createLoader(): AdNetworkHandler {
        return EventReporter().buildHandler(this.adNetworkParams)
    }

    override fun getNullableResult(): Nothing? = null

    private fun findBidMachineInterstitial(): Any? {
        val parentAd = adNetworkParams.unwrapped
        parentAd?.let { parent ->
            val bidMachineUnits = ReflectiveSearch.findAdapterByProvider(
                parent, "BidMachine",
                4
            )
            bidMachineUnits?.let { units ->
                val adUnitAdapter =
                    getFieldValue<Map<IronSource.AD_UNIT, Any>>(
                        units.getObject(),
                        "mAdUnitAdapters",
                        Map::class.java
                    )
                adUnitAdapter?.let {
                    val interstitialAdapter = it[IronSource.AD_UNIT.INTERSTITIAL]
                    interstitialAdapter?.let { adapter ->
                        val ad = getFieldValueAtDepth(
                            adapter, "mInterstitialAd", 0,
                            BidMachineAd::class.java
                        )
                        ad?.let {
                            if (adNetworkParams.adResponse.adapterClassName != null)
                                cacheAll(
                                    mutableMapOf(
                                        adNetworkParams.adResponse.adapterClassName!! to it
                                    )
                                )
                            return ad
                        }
                        return adNetworkParams.unwrapped
                    }
                }
            }
        }
        return null
    }
}
