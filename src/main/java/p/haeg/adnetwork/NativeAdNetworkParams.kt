package p.haeg.adnetwork

class NativeAdNetworkParams(override val params: AdNetworkParams, private var details: AdNetworkConfigHolder?) : AbstractAdAdapter() {
    override fun getUnusedResult(): AdNetworkConfigHolder? = getExtractorOrCreate()

    override fun resolveAdObject(): Any? = params.adObject

    override fun createAdapter(): Nothing? = null

    override fun getExtractorOrCreate(): AdNetworkConfigHolder? = details

    override fun setDetails(details: AdNetworkConfigHolder?) { this.details = details }
}
