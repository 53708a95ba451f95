/*
 * Chooses a Yandex rewarded listener. It parses the ad view with the registered rewarded config,
 * or with an empty-JSON config when none is registered, and stores the parser as the data source.
 * It returns the rewarded adapter only when parsing produced data, and the fallback adapter
 * otherwise.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class YandexAdNetworkFactory {

    fun createNetwork(adNetworkParams: AdNetworkParams): AdNetworkListener {
        val config = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.YANDEX, AdFormat.REWARDED) as? RewardedConfig2 ?: RewardedConfig2(org.json.JSONObject())

        val rewardedState = RewardedVastParser(config).also {
            it.fetchData(WeakReference<Any?>(adNetworkParams.adView))
        }

        adNetworkParams.adDataSource = rewardedState

        return if (rewardedState.getData() != null)
            YandexRewardedAdapter(adNetworkParams)
        else
            YandexFallbackAdapter(adNetworkParams)
    }
}
