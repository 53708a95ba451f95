/*
 * Picks the ad object an AdMob native integration passes on. Under MAX mediation it searches the
 * ad view by reflection for a NativeAd, then for a NativeCustomFormatAd, using the md value from
 * the registered AdMob banner config. For any other mediator, or when neither class can be loaded
 * or the search throws, it returns the raw ad view. Listener creation goes to the AdMob banner
 * factory, and no data holder is made.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

internal class AdMobNativeAdapter(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    private fun isClassAvailable(className: String): Boolean {
        return if (ClassAvailability.isClassAvailable(className)) {
            true
        } else {
            false
        }
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> resolveNativeAd()
            else -> adNetworkParams.adView
        }
    }

    private fun resolveNativeAd(): Any? {
        return try {
            val maxConfig = findAdMobAdapter()
            val md = maxConfig?.tagDetails?.md
            // When no AdMob banner config is registered, or the config has no md, the search uses
            // 2.
            val safeMd = md ?: 2
            when {
                isClassAvailable("com.google.android.gms.ads.nativead.NativeAd") -> {
                    // If no NativeAd is found, the code tries the custom-format search, so a view
                    // holding only a custom-format ad still resolves. If both searches miss, the
                    // result is null, not the ad view.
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

    override fun createDataHolder(): Nothing? {
        return null
    }

    override fun createAdListener(): AdNetworkListener {
        return AdMobBannerNetworkFactory().createAdNetwork(adNetworkParams)
    }
}
