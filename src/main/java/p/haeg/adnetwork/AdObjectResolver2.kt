package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.moloco.sdk.publisher.FullscreenAd

internal class AdObjectResolver2(override val adNetworkParams: AdNetworkParams): BaseAdObjectProvider() {
    override fun createAdWrapper(): MolocoInterstitialAdapter = MolocoInterstitialAdapter(adNetworkParams)

    override fun getAdView(): Nothing? = null

    override fun getAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> getMolocoAdObject()
            AdSdk.IRONSOURCE -> getIronSourceAdObject()
            else -> adNetworkParams.adObject
        }
    }

    private fun getIronSourceAdObject(): Any? {
        if (!ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            return adNetworkParams.adObject
        }
        val serverData =
            ReflectiveSearch.findByClass(AdData::class.java, IronSourceAdObjectProvider.instance.getAdObject(), 3)?.serverData
        if (serverData != null) {
            adNetworkParams.setServerDataReceived(true)
            adNetworkParams.setServerData(serverData)
        }
        return adNetworkParams.adObject
    }

    private fun getMolocoAdObject(): Any? {
        if (!ClassAvailability.isClassAvailable("com.moloco.sdk.publisher.FullscreenAd")) return null
        val molocoPlacement = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.MOLOCO, AdFormat.INTERSTITIAL) as? MolocoInterstitialConfig
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.MOLOCO_INTERSTITIAL_OBJECT,
            FullscreenAd::class.java,
            adNetworkParams.adObject,
            molocoPlacement?.adObjectDetails?.md ?: 0
        ) ?: adNetworkParams.adObject
    }
}
