/*
 * Wraps a BidMachine ad for activity monitoring, delegating most queries to the mediator's
 * AdResponseData and data lookups to the extractor. The ad is held only weakly. onAdLoaded passes
 * that reference to the extractor's fetchData, and destroy releases the extractor and clears the
 * response data's references.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class BidMachineAdWrapper(
    adObject: Any,
    private val classNameList: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorData: AdResponseData,
    private val extractor: AbstractAdDataExtractor<Any>,
    eventBus: EventBus2
) : AdActivityMonitor(classNameList, eventBus), AdAdapter {

    init {
        adViewRef = WeakReference(adObject)
    }

    /**
     * The base teardown runs first, then extractor state and the response data's references are
     * dropped.
     */
    override fun destroy() {
        super.destroy()
        extractor.release()
        mediatorData.clearReferences()
    }

    override fun getAdapterInfo(): AdType2 {
        // Prefers the extractor's native format, then its ad type, and falls back to UNKNOWN.
        return extractor.getNativeFormat() ?: extractor.getAdType() ?: AdType2.UNKNOWN
    }

    override fun getAdapterClass(): String? {
        return null
    }

    override fun getAdSdk(): AdSdk = AdSdk.BID_MACHINE

    override fun onPrepare() {
        extractor.prepare()
    }

    override fun getAdContainer(): ViewGroup? = mediatorData.getAdRef() as? ViewGroup

    override fun getNetworkPlacement(): String? = mediatorData.getErrorMessage()

    override fun getAdFormatConfig(): AdFormatConfig = mediatorData.getFormatConfig(adFormat)

    override fun getSdk(): AdSdk = mediatorData.getMediatorSdk()

    override fun getVersion(): String? = extractor.getMarkup()

    override fun getAdUnitId(): String? = mediatorData.adUnitId

    override fun onAdLoaded(data: Any?) {
        adViewRef?.let { extractor.fetchData(it) }
    }

    /**
     * The argument is not used; this returns the same extractor string as getCreativeId.
     */
    override fun resolveAdId(objectToSearch: Any?): String = extractor.getDataSource()

    override fun getDataHolder(): AdDataSource<*> = extractor

    fun getAdType(): AdType2? = extractor.getAdType()

    override fun getCreativeId(): String? = extractor.getDataSource()
}
