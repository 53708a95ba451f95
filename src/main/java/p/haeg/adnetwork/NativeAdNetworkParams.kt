/*
 * Passes the native ad object through unchanged and creates no listener. Its data holder is the
 * constructor's holder, and setting extractorHolder replaces what createDataHolder returns.
 */
package p.haeg.adnetwork

class NativeAdNetworkParams(override val adNetworkParams: AdNetworkParams, private var details: AdNetworkConfigHolder?) : AbstractAdAdapter() {
    override fun createDataHolder(): AdNetworkConfigHolder? = extractorHolder

    override fun resolveAdObject(): Any? = adNetworkParams.adObject

    override fun createAdListener(): Nothing? = null

    override var extractorHolder: AdNetworkConfigHolder?
        get() = details
        set(value) { details = value }
}
