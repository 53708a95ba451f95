package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MyTargetAdWrapper(
    adObject: Any,
    widgetClassNameList: List<String>?,
    val adFormat : AdFormat,
    val mediatorExtraData: AdResponseData,
    var extractor: MyTargetAdData,
    eventBus: EventBus2,
) : AdActivityMonitor(widgetClassNameList, eventBus), AdAdapter {

    init {
        setAdViewRef(WeakReference(adObject))
    }

    override val adSdk: AdSdk
        get() = AdSdk.MYTARGET

    override fun destroy() {
        super.destroy()
        extractor.release()
        mediatorExtraData.clearReferences()
    }

    override fun getAdapterClass(): Void?  = null

    override fun getAdapterInfo() : AdType2 {
        return extractor.creativeType
    }

    override fun getAdFormatConfig(): AdSize =
       mediatorExtraData.getAdSize(adFormat)

    override fun onAdLoaded(data: Any?) {
        adViewRef?.let {
            extractor.fetchData(it)
        }
    }

    override fun onPrepare() {
        extractor.release4()
    }

    override fun getVersion(): Void? = null


    override fun getAdContainer(): ViewGroup? {
        return mediatorExtraData.adRef as? ViewGroup
    }

    override fun getAdUnitId(): String = mediatorExtraData.adUnitId

    override fun getDataHolder(): AdDataSource<*> = extractor

    override fun getAdMeta(): AdType2 = extractor.adType

    override fun getCreativeId() : String = extractor.sourceUrl

    override fun getNetworkPlacement(): String? = mediatorExtraData.errorMessage

    override fun getSdk(): AdSdk = mediatorExtraData.mediatorSdk

    override fun resolveAdId(objectToSearch: Any?): String {
        return  extractor.dataSource
    }
}
