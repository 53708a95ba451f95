package p.haeg.adnetwork

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

/**
 * The handler of an ironSource banner layout that the publisher hands to AppHarbr directly (AppHarbr.addBannerView):
 * its listener, returned to the publisher to set on the layout, verifies each loaded banner through the winning
 * network's provider (ironSource's own: IronSourceBannerAdapter) and relays every callback to the publisher's listener.
 */
internal class IronSourceBannerHandler(mediationParams: MediationParams) : AbstractAdHandler<Any>(mediationParams) {
    private val externalListener = mediationParams.adListener as? LevelPlayBannerListener

    private val internalListener = object : LevelPlayBannerListener {
        override fun onAdLoaded(adInfo: AdInfo) {
            resetState()
            adUnitId = adInfo.adUnit
            val banner = adReference.get()
            val adData = AdResponseData(mediation, banner, adFormat, adUnitId).apply { networkSdk = AdSdkResolver.fromNetworkName(adInfo.adNetwork) }
            loadResult = AdNetworkFactory2.create(createRequest(banner, adData, adInfo.adNetwork))
            if (!reportMissingLoadResult(loadResult, adFormat)) {
                handler = loadResult.adListener
                handler?.onAdLoaded(loadResult.getAdObjectOrCreate())
            }
            externalListener?.onAdLoaded(adInfo)
        }

        override fun onAdLoadFailed(error: IronSourceError) {
            externalListener?.onAdLoadFailed(error)
        }

        override fun onAdClicked(adInfo: AdInfo) {
            externalListener?.onAdClicked(adInfo)
        }

        override fun onAdLeftApplication(adInfo: AdInfo) {
            externalListener?.onAdLeftApplication(adInfo)
        }

        override fun onAdScreenPresented(adInfo: AdInfo) {
            externalListener?.onAdScreenPresented(adInfo)
        }

        override fun onAdScreenDismissed(adInfo: AdInfo) {
            externalListener?.onAdScreenDismissed(adInfo)
        }
    }

    init {
        refresh()
    }

    override fun initAd() {}

    override fun showAd() {}

    override fun createAdObject(): LevelPlayBannerListener = internalListener
}
