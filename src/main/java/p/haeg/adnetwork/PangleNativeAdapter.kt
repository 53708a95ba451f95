package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject

class PangleNativeAdapter(
    mediationParams: MediationParams,
) : BaseMediationAdapter<PAGNativeAd>(mediationParams, null) {

    override fun getNativeAdView(): Nothing? = null

    override fun onNativeAdLoaded(nativeAd: PAGNativeAd) {
        val type =
            if (nativeAd.nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) AdType2.NATIVE_VAST else AdType2.NATIVE_AD
        this.extractor = PangleNativeExtractor()
        val adapterParams = AdResponseData(
            AdSdk.PANGLE,
            nativeAd,
            AdFormat.NATIVE,
            nativeAd.mediaExtraInfo?.get("tag_id") as? String)
        val nativeAdWrapper: NativeAdWrapper = NativeAdWrapper(nativeAd)

        this.adapter = PangleBannerAdapter2(
            adapterParams,
            type,
            AdFormat.NATIVE,
            nativeAdWrapper,
            null,
            this.eventBus
        )
    }

    override fun createMarkup(nativeAd: PAGNativeAd, extractedData: JSONObject?): AdMarkup {
        val instanceId = nativeAd.mediaExtraInfo?.get("tag_id") as? String
        return AdMarkup(instanceId, adapter.adSdk)
    }
}
