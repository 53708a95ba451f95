package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdBlockReason

/**
 * Checks whether the only reported [AdBlockReason] is
 * [AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD].
 */
internal object BlockReasonChecker {

    fun hasBlockingReason(blockReasons: Array<AdBlockReason>?): Boolean {
        return blockReasons
            ?.takeIf { it.size == 1 && it[0] == AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD } != null
    }
}
