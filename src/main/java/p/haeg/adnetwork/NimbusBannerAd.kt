package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class NimbusBannerAd constructor(
    val inAppBidding: InAppBidding,
    dataExtractor: NimbusAdDataExtractor,
    mediatorExtraData: AdResponseData?,
    nativeFormatClass: AdType2?,
    eventBus: EventBus?
) : AdActivityMonitor(null, eventBus), AdAdapter {

    private val dataExtractor: NimbusAdDataExtractor = dataExtractor
    private val mediatorExtraData: AdResponseData? = mediatorExtraData
    private val nativeFormatClass: AdType2? = nativeFormatClass

    override fun resolveAdId(objectToSearch: Any?): String? {
        return this.dataExtractor.creativeId
    }

    override fun getAdapterInfo(): AdType2 {
        return dataExtractor.creativeType
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.NIMBUS
    }

    override fun getAdapterClass(): Nothing? {
        return null
    }

    override fun getAdContainer(): ViewGroup? {

        return mediatorExtraData?.adRef as? ViewGroup
    }

    override fun getVastXml(): String? {
        return dataExtractor.vastXml
    }

    override fun getAdUnitId(): String {
        var adUnitId = ""
        mediatorExtraData?.placementId?.let {
            adUnitId = it
        }
        return adUnitId
    }

    override fun getNativeFormatClass(): AdType2? {
        return nativeFormatClass
    }

    override fun getMarkup(): String? {
        return dataExtractor.markup
    }

    override fun getErrorMessage(): String? {
        return mediatorExtraData?.errorMessage
    }

    override fun getAdFormatConfig(): AdFormatConfig {
        var config: AdFormatConfig? = null
        mediatorExtraData?.let { data ->
            config = data.getFormatConfig(AdFormat.BANNER)
        }
        if (config != null) {
            return config as AdFormatConfig
        }
        return AdFormatConfig(AdFormat.BANNER)
    }

    override fun getSdk(): AdSdk {
        return mediatorExtraData?.mediatorSdk ?: AdSdk.NONE
    }

    override fun onPrepare() {}
    override fun onAdLoaded(data: Any?) {
        dataExtractor.onAdObjectReady(WeakReference(inAppBidding))
    }

    override fun getDataHolder(): NimbusAdDataExtractor {
        return dataExtractor
    }

    override fun destroy() {
        super.destroy()
        mediatorExtraData?.clearReferences()
    }
}
