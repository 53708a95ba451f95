package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import java.lang.ref.WeakReference

/**
 * Native ad wrapper for AppLovin; the held ad view is read as a [MaxAd].
 */
class AppLovinNativeAdapter(adView: Any, private val mediatorExtraData: AdResponseData) : AbstractAdWrapper() {

    private var adViewRef: WeakReference<Any>? = WeakReference(adView)
    private var nativeAdapter: NativeAdWrapper3? = NativeAdWrapper3(
        findNetworkConfig(), mediatorExtraData.sdk, AdFormat.NATIVE, mediatorExtraData.getExtra("placement_id")
    )


    override fun getAdSdk(): AdSdk = AdSdk.APPLOVIN

    override fun stop() {
        nativeAdapter?.stop()
    }

    override fun getAdUnitId(): String {
        return getMaxAd()?.adUnitId ?: ""
    }

    override fun attachActivity(activity: Activity?) {
    }

    override fun getContainer(): ViewGroup? = null

    override fun getAdData(): AdDataSource<Any>? {
        return nativeAdapter
    }

    override fun getAdType(): AdType2 {
        return AdType2.NATIVE_AD
    }

    override fun getPlacement(): String? {
        return nativeAdapter?.getPlacement()
    }

    override fun getMediatorPlacement(): String? {
        return mediatorExtraData.errorMessage
    }

    override fun getAdSize(): AdFormatConfig {
        val size = getMaxAd()?.size ?: return AdFormatConfig(AdFormat.NATIVE)

        return AdFormatConfig(
            width = size.width,
            height = size.height,
        )
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData.sdk
    }

    override fun onAdLoaded(data: Any) {
        nativeAdapter?.onAdLoaded(WeakReference(data))
    }

    override fun getTitle(): String? {
        return null
    }

    override fun getAdDescription(): String? {
        return null
    }

    private fun getMaxAd(): MaxAd? {
        return adViewRef?.get() as? MaxAd
    }

    override fun onResume() {
    }

    private fun findNetworkConfig(): AdNetworkConfigBase? {
        return AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, AdFormat.NATIVE) as AdNetworkConfigBase?
    }

    override fun getNativeAdId(objectToSearch: Any): String {
        return nativeAdapter?.getNativeAdId() ?: ""
    }

    override fun release() {
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clearReferences()
        nativeAdapter?.release()
        nativeAdapter = null
    }
}
