package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class MaxAdapter(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {


    private var resultHolder: ResultHolder? = AdNetworkAdapterFactory()

    init {
        // Accessed for its side effect in the base class.
        adListener
    }

    override fun getDataSource(): Void? = null

    override fun createAdapter(): AdNetworkListener? {
        return resultHolder?.createAdNetwork(adNetworkParams)
    }

    override fun getAdObjectOrCreate(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> applyBidResponse()
            else -> adNetworkParams.adView
        }
    }

    override fun getAdNetworkName(): String? {
        return resultHolder?.getErrorMessage()
    }

    override fun isReady(): Boolean {
        return resultHolder?.isFinished() ?: false
    }

    override fun clearAd() {
        resultHolder?.release()
        resultHolder = null
        super.clearAd()
    }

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
