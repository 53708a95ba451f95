/*
 * Checks one force-close report against what a test run expects, and aborts the impression with a
 * reason when the report does not match. A report is handled only while ForceCloseFlags is active,
 * and handling clears the flag, so each activation checks at most one report. The checks are: the
 * list of block triggers must not be empty, it must hold the force-close reason id, and the time
 * from display to block, in whole seconds, must equal the configured timeout for the format and
 * network, raised to the block-list floor. Each failure goes to ImpressionRegistry and to the
 * inherited logError.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.features.abnormalads.AbNormalAd
import java.util.UUID
import java.util.concurrent.TimeUnit

internal class ForceCloseHandler(private val logs: String) : AppHarbrTestLogger() {

    fun reportForceClose(adFormat: AdFormat, adNetwork: AdSdk, impressionId: String, abnormalAd: AbNormalAd) {
        // Reset before the early return, so a report that is ignored still leaves no earlier error
        // flagged.
        hasError = false

        if (!ForceCloseFlags.isActive()) return
        // The flag is cleared before any check runs, so an exception further down cannot let a
        // second report through.
        ForceCloseFlags.setActive(false)
        label = logs

        // With no triggers the impression is only aborted; the timing check is skipped in this
        // case.
        if (abnormalAd.blocked_triggers.isEmpty()) {
            ImpressionRegistry
                .abortImpression(UUID.fromString(impressionId), true, "Force close happened, but block reasons are empty in abnormal Ad!")
            logError("Force close happened, but block reasons are empty in abnormal Ad!")
        } else {
            try {
                // find returns the matching id or null, so a missing reason compares null with the
                // id. This branch does not return, so the timing check below still runs and can
                // abort the same impression a second time.
                if (abnormalAd.blocked_triggers.find { it == AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id } != AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD.id
                ) {
                    ImpressionRegistry
                        .abortImpression(
                            UUID.fromString(impressionId), true,
                            "Force close happened, but block reasons does not contains[APP_EXPERIENCE_FORCE_CLOSE_AD]!"
                        )
                    logError("Force close happened, but block reasons does not contains[APP_EXPERIENCE_FORCE_CLOSE_AD]!")
                }

                // Both times are in milliseconds, and toSeconds truncates, so 5999 ms counts as 5
                // seconds.
                val elapsedTime = abnormalAd.block_time - abnormalAd.display_time
                val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedTime)

                // For example, an interstitial timeout of 3 with a floor of 5 gives 5. A missing
                // timeout map or network entry gives null, which never equals elapsedSeconds, so
                // the check aborts. Every format other than INTERSTITIAL uses the rewarded values.
                val actualBlockTime = when (adFormat) {
                    AdFormat.INTERSTITIAL ->
                        AppHarbrManager.getStateHolder().interstitialTimeouts?.get(adNetwork)?.toLong()
                            ?.coerceAtLeast(MediationHub.blockListConfig.interstitialBlockTime)

                    else ->
                        AppHarbrManager.getStateHolder().rewardedTimeouts?.get(adNetwork)?.toLong()
                            ?.coerceAtLeast(MediationHub.blockListConfig.rewardedBlockTime)
                }

                // The match must be exact: one second off in either direction aborts.
                if (actualBlockTime != elapsedSeconds) {
                    val msg = "Blocking time is not correct: is[$elapsedSeconds]Seconds should be[$actualBlockTime]"
                    ImpressionRegistry.abortImpression(UUID.fromString(impressionId), true, msg)
                    logError(msg)
                }
            } catch (ex: Exception) {
                // Exceptions here are only logged, for example when impressionId is not a valid
                // UUID string.
                Logger2.log(ex)
            }
        }
    }
}
