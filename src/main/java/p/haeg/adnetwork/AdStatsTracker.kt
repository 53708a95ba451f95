/*
 * Keeps interstitial ad counters in one LevelPlayMissedAdData record and saves it to
 * LevelPlayMissedAdStore after each change. recordAd counts a missed ad plus a loaded one, while
 * refreshStats counts only a loaded one. Both then report the stored record through ErrorReporter
 * whenever its total is a multiple of 40.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

object AdStatsTracker {

    /**
     * Starts with zero counts and the creation time, and is replaced by the stored record once the
     * init load finishes.
     */
    private var stats = LevelPlayMissedAdData(
        initialDataCollectionTime = System.currentTimeMillis()
    )
    val exceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Exceptions are ignored
        }
    }

    init {
        CoroutineScopeHolder.defaultScope.launch(exceptionHandler) {
            synchronized(AdStatsTracker) {
                LevelPlayMissedAdStore.findByAdFormat(AdFormat.INTERSTITIAL)?.let {
                    stats = it
                } ?: saveStats()
            }
        }
    }

    @Synchronized
    fun recordAd(adInfo: AdInfo) {
        stats.missedAdCounter++
        stats.missedAdInstanceNameList = stats.missedAdInstanceNameList + describeAd(adInfo)
        updateAdCount()
        saveStats()
        reportPeriodically()
    }

    private fun updateAdCount() {
        stats.totalLoadedAdCounter++
        stats.timeOfDataCollection = System.currentTimeMillis()
    }

    private fun reportPeriodically() {
        LevelPlayMissedAdStore.findByAdFormat(AdFormat.INTERSTITIAL)?.let { storedStats ->
            val thresholdReached = storedStats.totalLoadedAdCounter % 40 == 0

            // Runs only when the stored total reads 40, 80 and so on. The summary takes its counts
            // from the in-memory record, which is then replaced by the stored one and saved again.
            if (thresholdReached) {
                logStats(storedStats)
                storedStats.lastSyncedData =
                    "TotalAds[${stats.totalLoadedAdCounter}] \nMissedAds[${stats.missedAdCounter}] \nLastSentDate[${Date()}]"
                stats = storedStats
                saveStats()
            }
        }
    }

    private fun saveStats() {
        LevelPlayMissedAdStore.save(stats)
    }

    private fun describeAd(adInfo: AdInfo): String =
        "inst[${adInfo.instanceName}] | Ad[${adInfo.adNetwork}]"

    private fun logStats(data: LevelPlayMissedAdData) {
        ErrorReporter.report(ErrorCategory.LP_STAT, data.toString())
    }

    @Synchronized
    fun refreshStats() {
        updateAdCount()
        saveStats()
        reportPeriodically()
    }
}
