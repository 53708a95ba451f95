/*
 * Holds the identity of an ad instance as an SDK, a format and a type, and compares keys on those
 * three fields alone; the uuid and the two always-null holders play no part.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.UUID

/**
 * Key for ad instance state identity (SDK, format and type).
 */
class AdInstanceKey {
    val compatHolder: p.haeg.adnetwork.AdCompatHolder?
        get() = null

    val listenerState: p.haeg.adnetwork.AdListenerState?
        get() = null

    var adSdk: AdSdk? = null
    lateinit var adFormat: AdFormat
    var adType: p.haeg.adnetwork.AdType2? = null
    var uuid: UUID? = null

    /**
     * The uuid is ignored here, so two keys that differ only in uuid are equal; a non-key argument
     * falls back to identity equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other is AdInstanceKey) {
            return (adSdk == other.adSdk) &&
                (adFormat == other.adFormat) && (adType == other.adType)
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // A null adSdk hashes to 0, so an unset SDK cannot throw here, but reading an unset
        // adFormat will.
        var result = 31 + adSdk.hashCode()
        result = 31 * result + adFormat.hashCode()
        result = 31 * result + (adType?.hashCode() ?: 0)
        return result
    }
}
