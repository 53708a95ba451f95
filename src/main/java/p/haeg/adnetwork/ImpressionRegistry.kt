/*
 * Keeps a shared registry of open impressions: a list of keys searched by UUID and a map from each
 * key to an associated object, plus the current SDK and format. Aborting or completing an
 * impression removes its key from both collections.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.UUID

object ImpressionRegistry {
    val impressionMap = mutableMapOf<AdInstanceKey, Any>()
    val impressionList = mutableListOf<AdInstanceKey>()

    var currentSdk = AdSdk.NONE
    var currentFormat = AdFormat.SPLASH_SCREEN

    /**
     * Linear scan that returns the first key with this UUID, or null when none matches.
     */
    fun findImpression(impressionUuid: UUID): AdInstanceKey? {
        return impressionList.firstOrNull { it.uuid == impressionUuid }
    }

    // status and info are not used; the matching impression is only finished and removed
    fun abortImpression(impressionUuid: UUID, status: Boolean, info: String?) {
        findImpression(impressionUuid)?.let {
            impressionList.remove(it)
            impressionMap.remove(it)
        }
    }

    /**
     * Behaves the same as abortImpression; an unknown UUID is ignored.
     */
    fun completeImpression(impressionUuid: UUID, status: Boolean, info: String?) {
        findImpression(impressionUuid)?.let {
            impressionList.remove(it)
            impressionMap.remove(it)
        }
    }
}
