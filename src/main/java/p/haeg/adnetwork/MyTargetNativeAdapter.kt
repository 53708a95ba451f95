/*
 * Adapts myTarget native ads to the mediation adapter base. On load it wraps the ad in response
 * data keyed by its ad source, asks AdNetworkFactory2 for a load result, and keeps the extractor
 * and adapter from it. createMarkup builds its markup from the same ad source.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.nativeads.NativeAd
import org.json.JSONObject

internal class MyTargetNativeAdapter(mediationParams: MediationParams) :
    BaseMediationAdapter<NativeAd>(mediationParams, null) {

    override fun getNativeAdView(): Any? = null

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val adResponse = AdResponseData(
            AdSdk.MYTARGET,
            nativeAd,
            AdFormat.NATIVE,
            getAdSourceOrEmpty(nativeAd)
        )
        adResponse.setInstanceId(getAdSourceOrEmpty(nativeAd))
        adResponse.networkSdk = AdSdk.MYTARGET
        loadResult = AdNetworkFactory2.create(
            createRequest(
                nativeAd, adResponse, "MyTargetMediationAdapter"
            )
        )
        // A true result stops here, so the extractor and adapter keep their previous values.
        if (reportMissingLoadResult(loadResult, AdFormat.NATIVE)) return
        loadResult?.extractorHolder?.also {
            extractor = it.extractor
            adapter = it.adapter
        }
    }

    override fun createMarkup(nativeAd: NativeAd, extractedData: JSONObject?): AdMarkup {
        return AdMarkup(getAdSourceOrEmpty(nativeAd), adapter?.adSdk)
    }

    /**
     * A null ad or a null source gives an empty string, which serves as both the instance id and
     * the markup source.
     */
    private fun getAdSourceOrEmpty(ad: NativeAd?): String {
        return ad?.adSource ?: ""
    }
}
