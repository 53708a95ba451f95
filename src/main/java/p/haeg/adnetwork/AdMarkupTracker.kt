package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdMarkupTracker(
    ad: Any,
    classNameList: List<String>?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: AdResponseData,
    private val extractor: AbstractAdDataExtractor<Any>,
    eventBus: EventBus2,
) : AdActivityMonitor(classNameList, eventBus), AdAdapter {
    init {
        adViewRef = WeakReference(ad)
    }

    override fun resolveAdId(objectToSearch: Any): String {
        val id = extractor.getDataSource()
        return id.ifEmpty { mediatorExtraData.getCreativeId(getSdk(), getAdSdk()) ?: "" }
    }

    override fun getAdFormatType(): AdType2? {
        return extractor.getAdJsonSource()
    }

    override fun getLineItem(): String? {
        return mediatorExtraData.errorMessage
    }

    override fun getCreativeId(): String? {
        return extractor.getData() as? String
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.adUnitId
    }

    override fun getVersion(): String? {
        return extractor.getData() as? String
    }

    override fun getSdk(): AdSdk {
        return mediatorExtraData.mediatorSdk
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.MOLOCO
    }

    override fun getAdFormat(): AdFormatConfig {
        return AdFormatConfig(adFormat)
    }

    override fun getAdView(): ViewGroup? {
        return mediatorExtraData.adRef as? ViewGroup
    }

    override fun getExtractor(): AdDataSource<Any> {
        return extractor
    }

    override fun getAdType(): AdType2? {
        return extractor.getAdType()
    }

    override fun onAdLoaded(data: Any?) {
        adViewRef?.also {
            extractor.loadMarkup(it)
        }
    }

    override fun onPrepare() {
        extractor.clear()
    }

    override fun destroy() {
        super.destroy()
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clearReferences()
        extractor.release()
    }

    override fun getAdClass(): String {
        return ""
    }
}
