package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * The handler of a loaded Mintegral native ad (and, through its subclasses, of InMobi's and Prebid's), as
 * MyTargetNativeAdapter: the winning network's provider gives the ad's extractor and adapter, and the base verifies it.
 */
internal open class MintegralNativeAdapter @JvmOverloads constructor(mediationParams: MediationParams, private val network: AdSdk = AdSdk.MINTEGRAL) :
    BaseMediationAdapter<Any>(mediationParams, null) {

    override fun getNativeAdView(): Any? = null

    override fun onNativeAdLoaded(nativeAd: Any) {
        val adResponse = AdResponseData(network, nativeAd, AdFormat.NATIVE, mediationUnitId)
        adResponse.networkSdk = network
        loadResult = AdNetworkFactory2.create(createRequest(nativeAd, adResponse, network.getName()))
        if (reportMissingLoadResult(loadResult, AdFormat.NATIVE)) return
        loadResult?.extractorHolder?.also {
            extractor = it.extractor
            adapter = it.adapter
        }
    }

    override fun createMarkup(nativeAd: Any, extractedData: JSONObject?): AdMarkup =
        AdMarkup(mediationUnitId, adapter?.adSdk)
}
