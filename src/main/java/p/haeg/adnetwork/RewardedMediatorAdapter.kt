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
    eventBus: EventBus
) : AdActivityMonitor(classNameList, eventBus), AdAdapter {

    init {
        // Held weakly so this adapter does not keep the ad alive.
        adViewRef = WeakReference(ad)
    }

    override fun getAdapterInfo(): AdType2 {
        return extractor.getAdapterInfo()
    }

    override fun getAdKey(objectToSearch: Any?): String? {
        // objectToSearch is ignored; the key always comes from the extractor's data source.
        return extractor.getDataSource()
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData.getMediatorSdk()
    }

    override fun getAdUnitId(): String = mediatorExtraData.getAdUnitId()

    override fun getAdSize(): AdFormatConfig = mediatorExtraData.getAdSize(adFormat)


    override fun getAdContainer(): ViewGroup? {
        val container = mediatorExtraData.getAdRef()
        // Null when the mediator's ad reference is not a ViewGroup.
        return container as? ViewGroup
    }

    override fun getAdPlacement(): String {
        return extractor.getAdPlacement()
    }

    override fun getExtractor(): AdDataSource<Any> {
        return extractor
    }

    override fun clearAd(): String {
        return ""
    }

    override fun getAdData(): AdType2 {
        return extractor.getAdData()
    }

    override fun refreshExtraction() {
        extractor.refreshExtraction()
    }

    override fun getAdName(): String {
        return extractor.getAdName()
    }

    override fun getMediatorName(): String? {
        return mediatorExtraData.getMediatorName()
    }

    override fun getNetworkSdk(): AdSdk {
        return AdSdk.BIGO_ADS
    }

    override fun onAdLoaded(data: Any?) {
        adViewRef?.let {
            extractor.extract(it)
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
