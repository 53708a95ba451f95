package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class YandexAdNetworkFactory {

    fun createNetwork(adNetworkParams: AdNetworkParams): AdNetworkHandler {
        val config = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.YANDEX, AdFormat.REWARDED) as? RewardedConfig

        val rewardedState = YandexRewardedState(config).also {
            it.setAdView(WeakReference<Any>(adNetworkParams.adView))
        }

        adNetworkParams.setRewardedState(rewardedState)

        return if (rewardedState.hasRewardedAd())
            YandexRewardedAdapter(adNetworkParams)
        else
            YandexFallbackAdapter(adNetworkParams)
    }
}
