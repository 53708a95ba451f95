package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.nativeads.NativeAd
import org.json.JSONObject

class MyTargetNativeAdapter(mediationParams: MediationParams) :
    BaseMediationAdapter<NativeAd>(mediationParams, null) {

    override fun getAdView(): Any? = null

    override fun prepareAd(nativeAd: NativeAd) {
        val adResponse = AdResponseData(
            AdSdk.MYTARGET,
            nativeAd,
            AdFormat.NATIVE,
            getAdSourceOrEmpty(nativeAd)
        )
        adResponse.setAdSource(getAdSourceOrEmpty(nativeAd))
        extractor = AdNetworkFactory2.createAdNetwork(
            buildAdNetworkParams(
                nativeAd, adResponse, "MyTargetMediationAdapter"
            )
        )
        if (isAllowed(extractor, "MyTargetMediationAdapter")) return
        extractor?.getExtractorOrCreate()?.also {
            adInterceptor = it.getAdInterceptor()
            adNetworkConfig = it.getAdNetworkConfig()
        }
    }

    override fun createAdWrapper(nativeAd: NativeAd, extractedData: JSONObject?): AdMarkup {
        return AdMarkup(getAdSourceOrEmpty(nativeAd), adNetworkConfig.getEnrichmentKeys())
    }

    private fun getAdSourceOrEmpty(ad: NativeAd?): String {
        return ad?.adSource ?: ""
    }
}
