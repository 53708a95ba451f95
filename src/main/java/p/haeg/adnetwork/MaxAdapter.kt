/*
 * Adapts ads mediated through MAX: it builds its listener from a result holder, and for MAX it
 * records whether a bid response is present before returning the ad view. Clearing the ad releases
 * the holder, after which isReady reads false and the network name reads null.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class MaxAdapter(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {


    private var resultHolder: ResultHolder? = AdNetworkAdapterFactory()

    init {
        // Accessed for its side effect in the base class.
        adListener
    }

    override fun createDataHolder(): Nothing? = null

    override fun createAdListener(): AdNetworkListener? {
        return resultHolder?.createAdapter(adNetworkParams)
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> applyBidResponse()
            else -> adNetworkParams.adView
        }
    }

    override fun getAdNetworkName(): String? {
        return resultHolder?.getErrorMessage()
    }

    override val isReady: Boolean
        get() = resultHolder?.isFinished() ?: false

    /**
     * The holder is released and nulled before the base class clears, so later reads of it see
     * null.
     */
    override fun clearAd() {
        resultHolder?.release()
        resultHolder = null
        super.clearAd()
    }

    /**
     * When a bid response is found it is stored as loadedObject and the ad is marked fullscreen;
     * otherwise both are reset. Either way the ad view itself is what gets returned.
     */
    fun applyBidResponse(): Any? {
        MaxAdUtils.getBidResponse(adNetworkParams.adView)?.let {
            adNetworkParams.isFullscreen = true
            adNetworkParams.loadedObject = it
        } ?: run {
            adNetworkParams.isFullscreen = false
            adNetworkParams.loadedObject = null
        }
        return adNetworkParams.adView
    }
}
