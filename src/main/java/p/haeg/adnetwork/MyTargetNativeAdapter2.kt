package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

internal class MyTargetNativeAdapter2(
    private val adNetworkParams: AdNetworkParams,
) : BaseAdObjectProvider() {

    private val config: NativeJsonAdConfig by lazy {
        AdSdkRegistry.instance.getAdObject(AdSdk.MYTARGET, AdFormat.NATIVE) as NativeJsonAdConfig
    }

    override fun getAdObject(): Any? {
        return when (getAdNetworkParams().getNetworkConfig().getSdk()) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> getNativeAdObject()
            else -> getAdNetworkParams().getSdkObject()
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams = adNetworkParams

    override fun createNativeAdapter(): AdNetworkConfigHolder {
        return AdNetworkConfigHolder(
            NativeAdDataExtractor(),
            MyTargetAdWrapper(
                getCurrentAdObject(),
                null,
                AdFormat.NATIVE,
                getAdNetworkParams().getNetworkConfig(),
                MyTargetAdData(AdFormat.NATIVE, getNativeConfig()),
                getAdNetworkParams().getPlacement()
            )
        )
    }

    private fun getNativeConfig() = config

    private fun getNativeAdObject(): Any? {
        return if (ClassAvailability.isClassAvailable("com.my.target.common.BaseAd")) {
            ReflectiveSearch.findInstanceCached(
                objectType = AdObjectType.MYTARGET_NATIVE_AD_OBJECT,
                classType = BaseAd::class.java,
                sdkObject = getAdNetworkParams().getSdkObject(),
                methodDepth = getNativeConfig().details().getMd()
            )
        } else {
            null
        }
    }

    override fun createAdapter() = null

}
