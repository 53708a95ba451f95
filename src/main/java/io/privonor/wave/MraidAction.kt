/*
 * Maps an MRAID method name to its action, with UNKNOWN for a null or unmatched name.
 */
package io.privonor.wave

/**
 * MRAID actions, keyed by their method name.
 */
internal enum class MraidAction(val method: String) {
    CLOSE("close"),
    EXPAND("expand"),
    OPEN("open"),
    RESIZE("resize"),
    PLAY_VIDEO("playVideo"),
    STORE_PICTURE("storePicture"),
    SET_ORIENTATION_PROPERTIES("setOrientationProperties"),
    UNKNOWN("");

    companion object {
        /**
         * Matching is exact and case-sensitive; an empty name also maps to UNKNOWN through its own
         * entry.
         */
        fun fromHost(method: String?) = entries.firstOrNull { it.method == method } ?: UNKNOWN
    }
}
