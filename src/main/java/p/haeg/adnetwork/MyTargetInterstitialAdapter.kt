package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.BaseAd

internal class MyTargetInterstitialAdapter(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {

    override fun loadAdNetwork(): AdNetworkListener? {
        return MyTargetAdBuilder().build(adNetworkParams)
    }

    override fun createAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> {
            getMyTargetInterstitial()
        }
        else -> adNetworkParams.adObject
    }

    private fun getMyTargetInterstitial(): Any? {
        if (ClassAvailability.isClassAvailable("com.my.target.common.BaseAd")) {
            val config = AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as MyTargetInterstitialConfig
            return ReflectiveSearch.findInstanceCached(
                AdObjectType.MYTARGET_INTERSTITIAL_OBJECT, BaseAd::class.java, adNetworkParams.adObject, config.details.md
            )
        }
        return null
    }

    override fun getAdView(): Nothing? = null
}
