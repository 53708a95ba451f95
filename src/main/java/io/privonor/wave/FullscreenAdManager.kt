package io.privonor.wave

import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.ads.PrivonorAdsInterstitialAdListener
import io.privonor.wave.dsp.ads.PrivonorAdsRewardedAdListener
import io.privonor.wave.threading.cpuExecutor

/**
 * Shows the fullscreen ads that PrivonorAds loaded from a token, through the bidding ad manager.
 */
internal object FullscreenAdManager {

    fun isAvailable(id: String): Boolean = ServiceLocator.adsContext.isAdAvailable(id)

    fun show(id: String, listener: PrivonorAdsInterstitialAdListener?) = cpuExecutor {
        ServiceLocator.adsContext.showAd(id, AdType.INTERSTITIAL, listener)
    }

    fun show(id: String, listener: PrivonorAdsRewardedAdListener?) = cpuExecutor {
        ServiceLocator.adsContext.showAd(id, AdType.VIDEO_REWARDED, listener)
    }
}
