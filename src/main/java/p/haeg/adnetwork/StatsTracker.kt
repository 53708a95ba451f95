package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import java.util.concurrent.ConcurrentHashMap

/** Counts the ads the SDK analysed per network since the configuration was last loaded. */
class StatsTracker {
    val analysedAds = ConcurrentHashMap<AdSdk, Int>()

    fun reset() {
        analysedAds.clear()
    }
}
