package io.adn.sdk.internal.ui.common.mraid

/**
 * Where the MRAID ad is placed, as `mraid.getPlacementType()` tells it.
 */
internal enum class MraidPlacementType(val value: String) {
    Inline("inline"),
    Interstitial("interstitial"),
}
