package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData

class PangleNativeAdAdapter(override val adParams: AdNetworkParams) :
    AbstractAdAdapter() {

    override fun buildAdResult(): AdNetworkConfigHolder {
        val nativeAd = getAdObjectOrCreate() as? PAGNativeAd

        val adTypeForNativeAd = if (nativeAd?.nativeAdData?.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {
            AdType2.NATIVE_VAST
        } else {
            AdType2.NATIVE_AD
        }

        return if (nativeAd != null) {
            AdNetworkConfigHolder(
                extractor = PangleNativeExtractor(),
                adapter = PangleBannerAdapter2(
                    adNetwork = adParams.adNetwork,
                    adType = adTypeForNativeAd,
                    adFormat = AdFormat.NATIVE,
                    nativeAd = NativeAdWrapper(nativeAd),
                    null,
                    extras = adParams.extras
                )
            )
        } else {
            AdNetworkConfigHolder(null, null)
        }
    }

    override fun getAdObject(): Any? {
        return when (adParams.adNetwork.sdk) {
            AdSdk.GAM, AdSdk.ADMOB, AdSdk.MAX -> {
                getPangleNativeAd()
            }

            else -> adParams.adObject
        }
    }

    fun getPangleNativeAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd")) {
            return null
        }

        val configHolder = AdSdkRegistry
            .getInstance()
            .getAdObject(
                AdSdk.PANGLE,
                AdFormat.NATIVE
            ) as NativeAdConfig2
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.PANGLE_NATIVE_OBJECT,
            PAGNativeAd::class.java, adParams.adObject, 3
        )
    }

    override fun getEmptyObject(): Void? = null
}
