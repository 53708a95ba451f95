package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import org.json.JSONObject

/** Watches a loaded MAX native ad: its JSON comes from MaxNativeAdMapper, its ids from AppLovinNativeAdapter. */
class MaxNativeAdAdapter(mediationParams: MediationParams) : BaseMediationAdapter<MaxAd>(mediationParams, null) {

    override fun getNativeAdView(): Nothing? = null

    override fun onNativeAdLoaded(nativeAd: MaxAd) {
        extractor = MaxNativeAdMapper()
        adapter = AppLovinNativeAdapter(nativeAd, AdResponseData(AdSdk.MAX, nativeAd, AdFormat.NATIVE, nativeAd.adUnitId))
    }

    override fun createMarkup(nativeAd: MaxAd, extractedData: JSONObject?): AdMarkup = AdMarkup(nativeAd.adUnitId, AdSdk.MAX)
}
