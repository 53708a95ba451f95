/*
 * Wraps the publisher's Yandex rewarded load listener. The listener handed out by createAdObject
 * runs the shared legacy verification, YandexInterstitialLegacyAdapter.verifyLoadedAd, on each
 * loaded ad. Only after that does it pass the ad on to the publisher's listener, and it forwards
 * load failures unchanged.
 */
package p.haeg.adnetwork

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener

/** The handler of a Yandex rewarded ad under its legacy SDK, like YandexInterstitialLegacyAdapter. */
internal class YandexRewardedLegacyAdapter(mediationParams: MediationParams) :
    AbstractAdHandler<Any>(mediationParams) {
    /**
     * Null when the publisher's listener is of another type; each loaded ad then reaches only the
     * verifier.
     */
    private val externalListener = mediationParams.adListener as? RewardedAdLoadListener

    private val internalListener = object : RewardedAdLoadListener {
        override fun onAdLoaded(rewardedAd: RewardedAd) {
            YandexInterstitialLegacyAdapter.verifyLoadedAd(this@YandexRewardedLegacyAdapter, rewardedAd, rewardedAd.adUnitId)
            externalListener?.onAdLoaded(rewardedAd)
        }

        override fun onAdFailedToLoad(error: AdRequestError) {
            externalListener?.onAdFailedToLoad(error)
        }
    }

    init {
        refresh()
    }

    override fun initAd() {}

    override fun showAd() {}

    override fun createAdObject(): RewardedAdLoadListener = internalListener
}
