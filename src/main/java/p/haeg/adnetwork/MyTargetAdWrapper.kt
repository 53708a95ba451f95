/*
 * Wraps a myTarget ad object for monitoring and holds it weakly. It answers adapter queries from
 * two sources: the extractor supplies ad type, creative and data-source values, and
 * mediatorExtraData supplies container, ad unit, format config and SDK.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class MyTargetAdWrapper(
    adObject: Any,
    widgetClassNameList: List<String>?,
    val adFormat : AdFormat,
    val mediatorExtraData: AdResponseData,
    var extractor: MyTargetAdData,
    eventBus: EventBus2,
) : AdActivityMonitor(widgetClassNameList, eventBus), AdAdapter {

    init {
        adViewRef = WeakReference(adObject)
    }

    override fun getAdSdk(): AdSdk = AdSdk.MYTARGET

    /**
     * Base cleanup runs first, then the extractor and the mediator data release their references.
     */
    override fun destroy() {
        super.destroy()
        extractor.release()
        mediatorExtraData.clearReferences()
    }

    override fun getAdapterClass(): String?  = null

    override fun getAdapterInfo() : AdType2 {
        return extractor.getAdType()
    }

    override fun getAdFormatConfig(): AdFormatConfig =
       mediatorExtraData.getFormatConfig(adFormat)

    /**
     * Passes the weak reference itself, not the ad object, so the extractor must resolve it.
     */
    override fun onAdLoaded(data: Any?) {
        adViewRef?.let {
            extractor.fetchData(it)
        }
    }

    override fun onPrepare() {
        extractor.clear()
    }

    override fun getVersion(): String? = null


    override fun getAdContainer(): ViewGroup? {
        // Null when the stored reference is not a ViewGroup.
        return mediatorExtraData.adRef as? ViewGroup
    }

    override fun getAdUnitId(): String? = mediatorExtraData.adUnitId

    override fun getDataHolder(): AdDataSource<*> = extractor

    fun getAdMeta(): AdType2 = extractor.getNativeFormat()

    override fun getCreativeId() : String? = extractor.getSourceUrl()

    override fun getNetworkPlacement(): String? = mediatorExtraData.errorMessage

    override fun getSdk(): AdSdk = mediatorExtraData.mediatorSdk

    override fun resolveAdId(objectToSearch: Any?): String {
        return  extractor.getDataSource()
    }
}
