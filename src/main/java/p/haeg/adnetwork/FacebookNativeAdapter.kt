package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.facebook.ads.NativeAd
import org.json.JSONObject

/** The handler of a Meta native ad, as FacebookNativeBannerAdapter is of a native banner: its JSON is its assets. */
internal class FacebookNativeAdapter(mediationParams: MediationParams) :
    BaseMediationAdapter<NativeAd>(mediationParams, null) {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        extractor = FacebookNativeJsonMapper()
        adapter = FacebookNativeAd(AdResponseData(AdSdk.FACEBOOK, nativeAd, AdFormat.NATIVE, nativeAd.placementId))
    }

    override fun createMarkup(nativeAd: NativeAd, extractedData: JSONObject?): AdMarkup =
        AdMarkup(nativeAd.placementId, adapter?.adSdk)

    override fun getNativeAdView(): Any? = null
}
