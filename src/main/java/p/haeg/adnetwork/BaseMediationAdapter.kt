package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * The handler of a loaded native ad that the publisher hands over: onNativeAdLoaded picks the ad's extractor (its
 * JSON) and adapter (its ids); the ad's JSON is then recorded as its impression and checked against the detection
 * rules. A blocked native is reported and its publisher's AHListener is told.
 */
abstract class BaseMediationAdapter<T>(val params: MediationParams, var loader: AdDataSource<*>?) :
    AbstractAdHandler<T>(params) {

    var extractor: AdJsonBuilder? = null
    var adapter: AdNetworkAdapter? = null
    var mediationUnitId: String? = params.mediationUnitId
    var session: VerificationSession<Any>? = null

    abstract fun onNativeAdLoaded(nativeAd: T)

    abstract fun createMarkup(nativeAd: T, extractedData: JSONObject?): AdMarkup

    abstract fun getNativeAdView(): Any?

    override fun initAd() {
        adReference.get()?.let { nativeAd ->
            onNativeAdLoaded(nativeAd)
            verifyNativeAd(nativeAd)
        }
    }

    /** Records the native ad's JSON and blocks it when a detection rule matches what it shows. */
    fun verifyNativeAd(nativeAd: T) {
        val adapter = adapter ?: return
        adapter.onAdLoaded(nativeAd)
        val json = extractor?.let { it.toJson(nativeAd as Any, adapter.dataHolder) ?: it.toJson(nativeAd as Any) } ?: return
        val markup = createMarkup(nativeAd, json)
        markup.setAdFormat(AdFormat.NATIVE)
        session = VerificationSession<Any>(markup, adapter, null, AdFormat.NATIVE, nativeAd, eventBus, false, true).also {
            it.initialize(mediationUnitId, adapter, AdType2.NATIVE_AD, null)
            it.onAdDataExtracted(nativeAd, json)
        }
        val detections = DetectionSetProvider().getDetectionSet(json)
        val blocking = detections.filter { it.action == Decision.BLOCK_AND_SEND || it.action == Decision.BLOCK_ONLY }
        val reporting = detections.filter { it.action == Decision.REPORT_AND_SEND }
        blocking.firstOrNull()?.let { session?.reportDetection(nativeAd, json, it, true, false) }
        reporting.firstOrNull()?.let { session?.reportDetection(nativeAd, json, it, false, false) }
        if (blocking.isNotEmpty() || reporting.isNotEmpty()) {
            if (blocking.isNotEmpty()) blocked.set(true)
            reporter.reportIncident(
                nativeAd, AdFormat.NATIVE, adapter.adSdk, adapter.creativeId, mediationUnitId, listener, null,
                blocking.mapNotNull { it.reason }.toSet(), reporting.mapNotNull { it.reason }.toSet()
            )
        }
    }

    override fun showAd() {}

    override fun createAdObject(): Any? = getNativeAdView() ?: adReference.get()

    override fun destroy() {
        session?.release()
        session = null
        super.destroy()
    }
}
