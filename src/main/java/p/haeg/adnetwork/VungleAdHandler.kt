package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.VungleError

/**
 * The handler of a Vungle ad that the publisher hands to AppHarbr directly (AppHarbr.addBannerView, addInterstitial, RewardedAdCreator's VUNGLE case): its
 * listener, returned to the publisher to set on the ad, verifies each loaded ad through the winning network's provider
 * and relays every callback to the publisher's listener.
 */
internal class VungleAdHandler(mediationParams: MediationParams) : AbstractAdHandler<Any>(mediationParams) {
    private val externalListener = mediationParams.adListener as? BaseAdListener

    private val internalListener = object : BaseAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            resetState()
            adUnitId = baseAd.placementId
            val adData = AdResponseData(AdSdk.VUNGLE, baseAd, adFormat, adUnitId).apply { networkSdk = AdSdk.VUNGLE }
            loadResult = AdNetworkFactory2.create(createRequest(baseAd, adData, "VungleAdapter"))
            if (!reportMissingLoadResult(loadResult, adFormat)) {
                handler = loadResult.adListener
                handler?.onAdLoaded(loadResult.getAdObjectOrCreate())
            }
            externalListener?.onAdLoaded(baseAd)
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            externalListener?.onAdFailedToLoad(baseAd, adError)
        }

        override fun onAdStart(baseAd: BaseAd) {
            reporter.markShown()
            handler?.onAdDisplayed(baseAd)
            externalListener?.onAdStart(baseAd)
        }

        override fun onAdImpression(baseAd: BaseAd) {
            externalListener?.onAdImpression(baseAd)
        }

        override fun onAdEnd(baseAd: BaseAd) {
            handler?.onAdClosed()
            externalListener?.onAdEnd(baseAd)
        }

        override fun onAdClicked(baseAd: BaseAd) {
            handler?.onAdClicked()
            externalListener?.onAdClicked(baseAd)
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
            externalListener?.onAdLeftApplication(baseAd)
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            externalListener?.onAdFailedToPlay(baseAd, adError)
        }
    }

    init {
        refresh()
    }

    override fun initAd() {}

    override fun showAd() {}

    override fun createAdObject(): BaseAdListener = internalListener
}
