package io.adn.sdk.internal.ui.common.mraid

/**
 * The `forceOrientation` value of MRAID orientation properties.
 */
internal enum class MraidOrientation(val value: String) {
    Portrait("portrait"),
    Landscape("landscape"),
    None("none");

    companion object {
        fun from(value: String?): MraidOrientation? = entries.firstOrNull { it.value == value }
    }
}
