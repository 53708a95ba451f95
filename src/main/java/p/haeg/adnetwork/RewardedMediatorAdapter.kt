/*
 * Adapts a mediated rewarded ad, answering queries from two sources: mediator response data for
 * SDK, ad unit, size, container and mediator name, and the extractor for adapter info, key,
 * placement, data and name. The ad is held weakly from construction. onAdLoaded runs extraction on
 * it, and destroy clears the reference, mediator references and extractor, so nothing should be
 * queried afterward.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedMediatorAdapter(
    ad: Any,
    private val classNameList: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: AdResponseData,
    private var extractor: AbstractAdDataExtractor<Any>,
    eventBus: EventBus2?
) : AdActivityMonitor(classNameList, eventBus), AdAdapter {

    init {
        // Held weakly so this adapter does not keep the ad alive.
        adViewRef = WeakReference(ad)
    }

    override fun getAdapterInfo(): AdType2 {
        return extractor.getNativeFormat() ?: extractor.getAdType() ?: AdType2.UNKNOWN
    }

    override fun resolveAdId(objectToSearch: Any?): String? {
        // objectToSearch is ignored; the key always comes from the extractor's data source.
        return extractor.getDataSource()
    }

    override fun getSdk(): AdSdk {
        return mediatorExtraData.getMediatorSdk()
    }

    override fun getAdUnitId(): String? = mediatorExtraData.adUnitId

    override fun getAdFormatConfig(): AdFormatConfig = mediatorExtraData.getFormatConfig(adFormat)


    override fun getAdContainer(): ViewGroup? {
        val container = mediatorExtraData.getAdRef()
        // Null when the mediator's ad reference is not a ViewGroup.
        return container as? ViewGroup
    }

    override fun getNetworkPlacement(): String? {
        return extractor.getAdId(adViewRef?.get())
    }

    override fun getDataHolder(): AdDataSource<Any> {
        return extractor
    }

    override fun getVersion(): String? {
        return extractor.getMarkup()
    }

    fun getAdData(): AdType2? {
        return extractor.getNativeFormat()
    }

    override fun onPrepare() {
        extractor.prepare()
    }

    override fun getCreativeId(): String {
        return extractor.getDataSource()
    }

    override fun getAdapterClass(): String? {
        return mediatorExtraData.getAdapterClassName()
    }

    override fun getAdSdk(): AdSdk {
        return mediatorExtraData.networkSdk
    }

    override fun onAdLoaded(data: Any?) {
        adViewRef?.let {
            extractor.fetchData(it)
        }
    }

    override fun destroy() {
        super.destroy()
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clearReferences()
        extractor.release()
    }
}
