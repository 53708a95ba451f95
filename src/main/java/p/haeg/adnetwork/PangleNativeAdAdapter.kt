/*
 * Adapts a Pangle native ad for the SDK. resolveAdObject returns the ad object as is, except under
 * GAM, AdMob or MAX mediation, where it searches the mediator's object for the inner PAGNativeAd.
 * createDataHolder wraps that ad in an extractor plus a banner adapter, typed NATIVE_VAST for
 * video media and NATIVE_AD otherwise. No ad listener is supplied.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData

class PangleNativeAdAdapter(override val adNetworkParams: AdNetworkParams) :
    AbstractAdAdapter() {

    override fun createDataHolder(): AdNetworkConfigHolder {
        val nativeAd = getAdObjectOrCreate() as? PAGNativeAd

        // A null ad also lands on NATIVE_AD, but that value is unused below.
        val adTypeForNativeAd = if (nativeAd?.nativeAdData?.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {
            AdType2.NATIVE_VAST
        } else {
            AdType2.NATIVE_AD
        }

        // If the resolved object is not a PAGNativeAd, an empty holder with both parts null is
        // returned.
        return if (nativeAd != null) {
            AdNetworkConfigHolder(
                PangleNativeExtractor(),
                PangleBannerAdapter2(
                    adNetworkParams.mediatorExtraData,
                    adTypeForNativeAd,
                    AdFormat.NATIVE,
                    NativeAdWrapper(nativeAd),
                    null,
                    adNetworkParams.eventBus
                )
            )
        } else {
            AdNetworkConfigHolder(null, null)
        }
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.GAM, AdSdk.ADMOB, AdSdk.MAX -> {
                getPangleNativeAd()
            }

            else -> adNetworkParams.adObject
        }
    }

    fun getPangleNativeAd(): Any? {
        // Returns null when the Pangle class is absent, before PAGNativeAd::class is touched.
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd")) {
            return null
        }

        // Hard cast: the registry entry for PANGLE and NATIVE must be a NativeAdConfig2, or a
        // ClassCastException is thrown.
        val configHolder = AdSdkRegistry
            .getInstance()
            .getAdObject(
                AdSdk.PANGLE,
                AdFormat.NATIVE
            ) as NativeAdConfig2
        // Looks inside the mediator's ad object for a PAGNativeAd, using the PANGLE_NATIVE_OBJECT
        // key and the config's md.
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.PANGLE_NATIVE_OBJECT,
            PAGNativeAd::class.java, adNetworkParams.adObject, configHolder.obj.md
        )
    }

    override fun createAdListener(): AdNetworkListener? = null
}
