/*
 * Builds a Moloco rewarded adapter: a fullscreen handler fetches rewarded data for the ad view and
 * is set as the params' data source before its VAST check chooses which adapter wraps the params.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

public class AdNetworkFactory4 {

    public fun createAdapter(
        adNetworkParams: AdNetworkParams
    ): AdNetworkListener {
        // The safe cast passes null when the registry's Moloco rewarded object isn't a
        // RewardedConfig.
        val adHandler = MolocoFullscreenAdHandler(
            AdSdkRegistry.getInstance()
                .getAdObject(
                    AdSdk.MOLOCO,
                    AdFormat.REWARDED
                ) as? RewardedConfig,
            AdObjectType.MOLOCO_REWARDED_DATA
        )
        // Only a weak reference is passed, so the handler doesn't keep the ad view reachable.
        adHandler.fetchData(
            WeakReference(adNetworkParams.adView)
        )
        adNetworkParams.adDataSource = adHandler
        return if (adHandler.isVast()) {
            MolocoRewardedAdapter2(adNetworkParams)
        } else {
            MolocoRewardedController(adNetworkParams)
        }
    }
}
