package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

internal class AdMobNativeAdapter(private val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    private fun isClassAvailable(className: String): Boolean {
        return if (ClassAvailability.isClassAvailable(className)) {
            true
        } else {
            false
        }
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> resolveNativeAd()
            else -> adNetworkParams.adView
        }
    }

    private fun resolveNativeAd(): Any? {
        return try {
            val maxConfig = findAdMobAdapter()
            val md = maxConfig?.adNetworksDetails()?.getMd()
            val safeMd = md ?: 2
            when {
                isClassAvailable("com.google.android.gms.ads.nativead.NativeAd") -> {
                    return createNativeAd(safeMd) ?: createCustomFormatAd(safeMd)
                }

                isClassAvailable("com.google.android.gms.ads.nativead.NativeCustomFormatAd") -> {
                    return createCustomFormatAd(safeMd)
                }

                else -> adNetworkParams.adView
            }
        } catch (e: Exception) {
            return adNetworkParams.adView
        }
    }

    private fun createNativeAd(md: Int): NativeAd? {
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.ADMOB_BANNER_NATIVE_OBJECT,
            NativeAd::class.java,
            adNetworkParams.adView,
            md
        )
    }

    private fun createCustomFormatAd(md: Int): NativeCustomFormatAd? {
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT,
            NativeCustomFormatAd::class.java,
            adNetworkParams.adView,
            md
        )
    }

    private fun findAdMobAdapter(): AdMobBannerConfig? {
        val sdkRegistry = AdSdkRegistry.getInstance()
        val adMobClass = sdkRegistry.getAdObject(AdSdk.ADMOB, AdFormat.BANNER)
        return adMobClass as? AdMobBannerConfig
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }
    override fun getAdViewOrNull(): Nothing? {
        return null
    }

    override fun createNetwork(): AdNetworkHandler {
        return AdMobBannerNetworkFactory().createAdNetwork(adNetworkParams)
    }
}
