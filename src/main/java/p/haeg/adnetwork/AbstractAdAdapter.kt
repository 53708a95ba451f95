/*
 * Base for network adapters that resolve an ad object lazily and build a listener and config
 * holder on first use. Reading adListener or extractorHolder first calls getAdObjectOrCreate,
 * which reads adReference. That stores the resolved object into adNetworkParams.ad before
 * createAdListener or createDataHolder runs. clearAd drops all three, so the next access rebuilds
 * them.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

abstract class AbstractAdAdapter {

    private var listener: AdNetworkListener? = null
    private var dataHolder: AdNetworkConfigHolder? = null
    private var adObjectReferenceCache: WeakReference<Any?>? = null

    abstract val adNetworkParams: AdNetworkParams

    fun getAdObjectOrCreate(): Any {
        // Falls back to a new plain Any when there is no reference or its referent was collected.
        // That fallback is not stored anywhere.
        return adReference?.get() ?: Any()
    }

    abstract fun createAdListener(): AdNetworkListener?
    abstract fun createDataHolder(): AdNetworkConfigHolder?
    abstract fun resolveAdObject(): Any?

    val adListener: AdNetworkListener?
        get() {
            if (listener == null) {
                getAdObjectOrCreate()
                listener = createAdListener()
            }
            return listener
        }
    open var extractorHolder: AdNetworkConfigHolder?
        get() {
            if (dataHolder == null) {
                getAdObjectOrCreate()
                dataHolder = createDataHolder()
            }
            return dataHolder
        }
        set(value) {
            dataHolder = value
        }

    // Resolves the ad object once and caches a weak reference to it
    val adReference: WeakReference<Any?>?
        get() {
            // Once cached, the reference is not rebuilt even after its referent is collected,
            // until clearAd nulls it. A null from resolveAdObject keeps the existing
            // adNetworkParams.ad, which is wrapped instead.
            if (adObjectReferenceCache == null) {
                resolveAdObject()?.let { adNetworkParams.ad = it }
                adObjectReferenceCache = WeakReference(adNetworkParams.ad)
            }
            return adObjectReferenceCache
        }

    open fun getAdUnitId(): String? {
        return null
    }

    open val isReady: Boolean
        get() = false

    /** After a ready result, the name the handler retries with. */
    open fun getAdNetworkName(): String? = null

    open fun clearAd() {
        adObjectReferenceCache?.clear()
        adObjectReferenceCache = null
        listener?.releaseResources()
        listener = null
        extractorHolder = null
    }

    companion object {
        var sharedCache: Map<String, Any?>? = null
    }
}
