/*
 * Finds the native ad object for the target SDK and wraps it with its config for native data
 * extraction. Under the listed mediators the ad is looked up reflectively inside the mediator's
 * object. Otherwise the given ad object is used as is. No ad listener is provided.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

internal class MyTargetNativeAdapter2(
    override val adNetworkParams: AdNetworkParams,
) : BaseAdObjectProvider() {

    /**
     * Lazy, so the registry lookup and cast run only when a native ad object or data holder is
     * first needed.
     */
    private val config: NativeJsonAdConfig by lazy {
        AdSdkRegistry.instance.getAdObject(AdSdk.MYTARGET, AdFormat.NATIVE) as NativeJsonAdConfig
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            // These mediators pass their own wrapper, so the BaseAd instance has to be searched
            // for inside it.
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> getNativeAdObject()
            else -> adNetworkParams.adObject
        }
    }

    override fun createDataHolder(): AdNetworkConfigHolder {
        return AdNetworkConfigHolder(
            NativeAdDataExtractor(),
            MyTargetAdWrapper(
                getAdObjectOrCreate(),
                null,
                AdFormat.NATIVE,
                adNetworkParams.mediatorExtraData,
                MyTargetAdData(AdFormat.NATIVE, getNativeConfig()),
                adNetworkParams.eventBus
            )
        )
    }

    private fun getNativeConfig() = config

    private fun getNativeAdObject(): Any? {
        // Returns null when the SDK's BaseAd class is not on the classpath, so the search never
        // touches a missing class.
        return if (ClassAvailability.isClassAvailable("com.my.target.common.BaseAd")) {
            ReflectiveSearch.findInstanceCached(
                AdObjectType.MYTARGET_NATIVE_AD_OBJECT,
                BaseAd::class.java,
                adNetworkParams.adObject,
                getNativeConfig().obj.md
            )
        } else {
            null
        }
    }

    override fun createAdListener(): AdNetworkListener? = null

}
