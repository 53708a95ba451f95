package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope

/**
 * What the features of one shown ad work from (AdFeatureManager): the ad's event bus and scope, the network that
 * serves it and the mediation that loaded it, its format and unit, the activities that show it and the watcher of
 * its player.
 */
class AdNetworkConfig4(
    val eventBus: EventBus2?,
    val scope: CoroutineScope,
    val adNetwork: AdSdk,
    val activityClassNames: List<String>?,
    val adFormat: AdFormat,
    val mediation: AdSdk,
    val adUnitId: String?,
    var player: AdLoader?
) {
    fun release() {
        player = null
    }
}
