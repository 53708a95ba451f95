/*
 * Holds mutable ad counters, two collection timestamps, instance names and a last-synced string,
 * defaulting to the interstitial format id, zeros and empties.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat

data class LevelPlayMissedAdData (
    var adFormat : Int = AdFormat.INTERSTITIAL.id,
    var totalLoadedAdCounter: Int = 0,
    var missedAdCounter: Int = 0,
    var initialDataCollectionTime: Long = 0,
    var timeOfDataCollection: Long = 0,
    var missedAdInstanceNameList : List<String?> = mutableListOf(),
    var lastSyncedData : String = ""
)
