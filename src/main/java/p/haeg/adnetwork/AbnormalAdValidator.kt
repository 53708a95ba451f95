/*
 * Checks a stored abnormal-ad record for one impression and records each inconsistency it finds
 * with ImpressionRegistry. validateAbnormalAd loads the row from abnormal_table by impression ID
 * and builds a descriptive label step by step. It passes that label to ForceCloseHandler, then
 * runs field checks whose failures are logged and recorded against the impression. While
 * ForceCloseFlags is active, the check is deferred: the params are parked in pendingParams, and
 * resumePendingAd later replays the check with isClosedExpected set. pendingParams and
 * isClosedExpected live in the companion object, so every instance shares them.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.storage.AHStorage
import com.appharbr.sdk.storage.db.entities.DataConvertorAbNormal
import java.util.UUID

class AbnormalAdValidator(private var adNetworkParams: AdNetworkParams?) : AppHarbrTestLogger() {

    @Synchronized
    fun validateAbnormalAd(impressionId: String) {
        // Reset on each call; the summary log at the end is written only while this is still
        // false.
        hasError = false
        // Keeps the params so the check can run later from resumePendingAd
        if (ForceCloseFlags.isActive() && !isClosedExpected) {
            pendingParams = adNetworkParams
            return
        }
        ValidationCache.clear()
        // Missing params end the check with only a log entry, and no impression is completed.
        val localAdNetworkParams = adNetworkParams ?: run {
            logError("ABNORMAL_AD -> AdNetworkParams are empty!")
            return
        }
        val sdkInfo = localAdNetworkParams.mediatorExtraData?.let { adResponse ->
            "ABNORMAL_AD -> ${adResponse.networkSdk.displayName}"
        }.orEmpty()
        label = sdkInfo
        val mediation =
            " Mediation[${adNetworkParams?.mediatorExtraData?.sdk?.getDisplayName()}]"
        val ad = try {
            val query =
                StringBuilder().append("SELECT * FROM ").append("abnormal_table").append(" WHERE iuuid=?")
            // The ? placeholder is bound to impressionId. impressionId must be a UUID string
            // everywhere below, because UUID.fromString throws IllegalArgumentException otherwise.
            val queryConfig = StorageQuery(query, arrayOf(impressionId))
            AHStorage.getInstance().query(
                queryConfig,
                DataConvertorAbNormal()
            )
        } catch (e: Exception) {
            // A failed query completes the impression as unsuccessful (false) and stops the check;
            // an empty result below is handled the same way.
            label = label + mediation
            "Problem when querying Abnormal from DB[$e]".also {
                logError(it)
                ImpressionRegistry.completeImpression(UUID.fromString(impressionId), false, it)
            }
            return
        }
        if (ad.isEmpty()) {
            label = label + mediation
            "Abnormal is not saved in DB by impressionID[$impressionId]".also {
                logError(it)
                ImpressionRegistry.completeImpression(UUID.fromString(impressionId), false, it)
            }
            return
        }
        // Duplicate rows are recorded against the impression, but the check goes on with the first
        // row.
        if (ad.size > 1) {
            label = label + mediation
            "Abnormal is not unique in DB by impressionID[$impressionId] NumberOfAdsInDB[${ad.size}]".also {
                logError(it)
                ImpressionRegistry.completeImpression(UUID.fromString(impressionId), true, it)
            }
        }
        // The impression is completed as successful before the field checks, and each failing
        // check below completes it again with its own message.
        val abnormalAd = ad.first().also {
            ImpressionRegistry.completeImpression(UUID.fromString(impressionId), true, null)
        }

        // Example: ad_format_class 3 gives " ADFC[3]", while a negative value leaves this part out
        // of the label.
        val adfc =
            if (abnormalAd.ad_format_class >= 0) " ADFC[${abnormalAd.ad_format_class}]" else ""
        val format = AdFormat.valueFrom(abnormalAd.ad_format)
        label = label + "[${abnormalAd.ad_network_ver}, ${format}]$adfc${mediation}"
        if (adNetworkParams?.mediatorExtraData?.networkSdk?.id != abnormalAd.ad_network) {
            "Ad network is wrong".also {
                logError(it)
                ImpressionRegistry.completeImpression(
                    UUID.fromString(impressionId), true, it
                )
            }
        }
        // Example: triggers ["a", "b"] become "a|b".
        val blockReasons = abnormalAd.blocked_triggers.joinToString("|")
        val br = "Block Reasons[${blockReasons}]"
        label = label + br + " ImpUUID[$impressionId]"
        if (abnormalAd.display_time <= 0) {
            "Display time is empty:".also {
                logError(it)
                ImpressionRegistry.completeImpression(UUID.fromString(impressionId), true, it)
            }
        }
        // The handler receives the label as built so far, which already includes the block reasons
        // and the impression ID.
        val forceCloseHandler = ForceCloseHandler(label)
        forceCloseHandler.reportForceClose(
            format,
            AdSdk.valueFrom(abnormalAd.ad_network),
            impressionId,
            abnormalAd
        )
        // An empty ID takes the first branch, and an empty string cannot start with "AH", so at
        // most one creative-ID message is recorded.
        when {
            abnormalAd.creative_id.isEmpty() -> {
                "Creative ID is empty:".also {
                    logError(it)
                    ImpressionRegistry.completeImpression(
                        UUID.fromString(impressionId), true, it
                    )
                }
            }

            abnormalAd.creative_id.startsWith("AH") -> {
                "Incorrect Creative ID [Starts with AH]:".also {
                    logError(it)
                    ImpressionRegistry.completeImpression(
                        UUID.fromString(impressionId), true, it
                    )
                }
            }
        }
        if (abnormalAd.unit_id.isEmpty()) {
            "Unit ID is empty:".also {
                logError(it)
                ImpressionRegistry.completeImpression(UUID.fromString(impressionId), true, it)
            }
        }
        if (abnormalAd.pimp_id.isEmpty()) {
            "Pimp ID is empty:".also {
                logError(it)
                ImpressionRegistry.completeImpression(UUID.fromString(impressionId), true, it)
            }
        }
        if (abnormalAd.ad_network_ver.isEmpty()) {
            "Ad network version is empty:".also {
                logError(it)
                ImpressionRegistry.completeImpression(
                    UUID.fromString(impressionId), true, it
                )
            }
        }
        // A replayed check from resumePendingAd expects closed to be false, and a direct check
        // expects it to be true.
        if (isClosedExpected) {
            if (abnormalAd.closed) {
                "Ad was blocked, but still [abnormalAd.closed] is true".also {
                    logError(it)
                    ImpressionRegistry.completeImpression(
                        UUID.fromString(impressionId), true, it
                    )
                }
            }
        } else {
            if (!abnormalAd.closed) {
                "Ad was blocked, but still [abnormalAd.closed] is false".also {
                    logError(it)
                    ImpressionRegistry.completeImpression(
                        UUID.fromString(impressionId), true, it
                    )
                }
            }
        }
        if (!hasError) {
            logInfo("${LogCategory.CHECKBOX.prefix()}${label}")
        }
    }

    /**
     * Does nothing unless a check was deferred. isClosedExpected is raised only for the replayed
     * call and is reset in finally even if that call throws, but pendingParams is cleared only
     * after a normal return.
     */
    fun resumePendingAd(impressionId: String) {
        pendingParams?.let {
            adNetworkParams = it
            isClosedExpected = true
            try {
                validateAbnormalAd(impressionId)
            } finally {
                isClosedExpected = false
            }
            pendingParams = null
        }
    }

    companion object {
        var pendingParams: AdNetworkParams? = null
        var isClosedExpected = false
    }
}
