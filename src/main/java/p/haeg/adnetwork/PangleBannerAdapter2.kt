package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import java.lang.ref.WeakReference

class PangleBannerAdapter2(
    private val mediatorExtraData: AdResponseData,
    private val nativeFormat: AdType2,
    private val adFormat: AdFormat,
    private val metaDataExtractor: AbstractAdDataExtractor<Any>,
    classNameList: List<String>?,
    eventBus: EventBus2,
) : AdActivityMonitor(classNameList, eventBus), AdAdapter {

    private fun isPagBannerView(view: Any?): Boolean {
        return ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd") && view is PAGBannerAd
    }

    override fun getAdapterClass(): Nothing? {
        return null
    }

    override fun getAdapterInfo(): AdType2 {
        return getDataHolder().getAdapterInfo()
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.PANGLE
    }

    override fun getAdContainer(): ViewGroup? {
        return when {
            mediatorExtraData.adRef is ViewGroup -> {
                mediatorExtraData.adRef as? ViewGroup
            }
            adFormat == AdFormat.BANNER && isPagBannerView(mediatorExtraData.adRef) -> {
                (mediatorExtraData.adRef as PAGBannerAd).bannerView
            }
            else -> null
        } as? ViewGroup

    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.adUnitId
    }

    override fun getNativeFormatClass(): AdType2 {
        return when (adFormat) {
            AdFormat.BANNER, AdFormat.INTERSTITIAL, AdFormat.REWARDED -> {
                getDataHolder().getNativeFormatClass()
            }
            else -> {
                nativeFormat
            }
        }

    }

    override fun getNetworkPlacement(): String? {
        return mediatorExtraData.errorMessage
    }

    override fun getAdFormatConfig(): AdFormatConfig {
        return mediatorExtraData.getAdSize(AdFormat.BANNER)
    }

    override fun getVersion(): Nothing? {
        return null
    }

    override fun onPrepare() {

    }

    override fun getSdk(): AdSdk {
        return mediatorExtraData.mediatorSdk
    }

    @Synchronized
    override fun onAdLoaded(adView: Any?) {
        val resultObject = if (adFormat == AdFormat.BANNER && isPagBannerView(adView)) {
            (adView as PAGBannerAd).bannerView
        } else {
            adView
        }

        metaDataExtractor.setAdReference(WeakReference(resultObject))
    }

    override fun getDataHolder(): AbstractAdDataExtractor<Any> {
        return metaDataExtractor
    }

    override fun getCreativeId(): Nothing? {
        return null
    }

    override fun resolveAdId(objectToSearch: Any?): String? {
        return metaDataExtractor.getDataSource()
    }

    override fun destroy() {
        super.destroy()
        metaDataExtractor.release()
    }

    override fun onActivityAttached(activity: Activity?) {
        // NO SUPPORT
    }
}
