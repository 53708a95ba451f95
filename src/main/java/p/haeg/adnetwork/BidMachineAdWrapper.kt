package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BidMachineAdWrapper(
    adObject: Any,
    private val classNameList: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorData: AdResponseData,
    private val extractor: AbstractAdDataExtractor<Any>,
    eventBus: EventBus
) : AdActivityMonitor(classNameList, eventBus), AdAdapter {

    init {
        setAdViewRef(WeakReference(adObject))
    }

    override fun destroy() {
        super.destroy()
        extractor.release()
        mediatorData.clearReferences()
    }

    override fun getAdapterInfo(): AdDataInfo {
        return extractor.getAdDataInfo()
    }

    override fun getAdapterClass(): Void? {
        return null
    }

    override fun getAdSdk(): AdSdk = AdSdk.BID_MACHINE

    override fun onPrepare() {
        extractor.refreshConfig()
    }

    override fun getAdContainer(): ViewGroup? = mediatorData.getAdRef() as? ViewGroup

    override fun getNetworkPlacement(): String = mediatorData.getErrorMessage()

    override fun getAdFormatConfig(): AdFormatConfig = mediatorData.getAdSize(adFormat)

    override fun getSdk(): AdSdk = mediatorData.getMediatorSdk()

    override fun getVersion(): String? = extractor.getExtractedValue()

    override fun getAdUnitId(): String = mediatorData.getAdUnitId()

    override fun onAdLoaded(data: Any?) {
        getAdViewRef()?.let { extractor.extractFromView(it) }
    }

    override fun resolveAdId(objectToSearch: Any?): String = extractor.getDataSource()

    override fun getDataHolder(): AdDataSource<*> = extractor

    override fun getAdType(): AdType2 = extractor.getAdType()

    override fun getCreativeId(): String? = extractor.getExtractedValue()
}
