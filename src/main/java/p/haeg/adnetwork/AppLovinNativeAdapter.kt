/*
 * Wraps an AppLovin native ad for the verification engine. The ad object is held only through a
 * weak reference and read as a MaxAd for its unit id and size. A NativeAdWrapper3 built from the
 * registry's native config gathers the ad's data on load and supplies the creative id. destroy
 * drops both, so later calls fall back to empty or null results.
 */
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

    private var nativeAdapter: NativeAdWrapper3? = NativeAdWrapper3(
        findNetworkConfig(), mediatorExtraData.sdk, AdFormat.NATIVE, mediatorExtraData.getBundleString("placement_id")
    )

    init {
        // Weak, so this wrapper does not keep the ad alive; once the ad is collected, the MaxAd
        // lookups return null.
        adViewRef = WeakReference(adView)
    }


    override fun getAdSdk(): AdSdk = AdSdk.APPLOVIN

    fun stop() {
        // Releases the data holder but keeps the instance, unlike destroy.
        nativeAdapter?.release()
    }

    override fun getAdUnitId(): String {
        return getMaxAd()?.adUnitId ?: ""
    }

    override fun onActivityAttached(activity: Activity?) {
    }

    override fun getAdContainer(): ViewGroup? = null

    override fun getDataHolder(): AdDataSource<Any>? {
        return nativeAdapter
    }

    override fun getAdapterInfo(): AdType2 = AdType2.NATIVE_AD

    override fun getCreativeId(): String? {
        return nativeAdapter?.getDataSource()
    }

    override fun getNetworkPlacement(): String? {
        return mediatorExtraData.errorMessage
    }

    override fun getAdFormatConfig(): AdFormatConfig {
        // Without a MaxAd or a size, only the format is reported, with no dimensions.
        val size = getMaxAd()?.size ?: return AdFormatConfig(AdFormat.NATIVE)

        return AdFormatConfig(AdFormat.NATIVE, size.width, size.height)
    }

    override fun getSdk(): AdSdk {
        return mediatorExtraData.sdk
    }

    override fun onAdLoaded(ad: Any?) {
        nativeAdapter?.fetchData(WeakReference<Any>(ad))
    }

    fun getTitle(): String? {
        return null
    }

    fun getAdDescription(): String? {
        return null
    }

    override fun getVersion(): String? = null

    override fun getAdapterClass(): String? = null

    private fun getMaxAd(): MaxAd? {
        return adViewRef?.get() as? MaxAd
    }

    override fun onPrepare() {
    }

    private fun findNetworkConfig(): AdNetworkConfigBase? {
        return AdSdkRegistry.getInstance().getAdObject(AdSdk.APPLOVIN, AdFormat.NATIVE) as AdNetworkConfigBase?
    }

    override fun resolveAdId(objectToSearch: Any?): String {
        // Ignores objectToSearch and returns the holder's data source, or an empty string after
        // destroy.
        return nativeAdapter?.getDataSource() ?: ""
    }

    override fun destroy() {
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clearReferences()
        nativeAdapter?.release()
        nativeAdapter = null
    }
}
