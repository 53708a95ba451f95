package io.adn.sdk.internal.ui.common.mraid

/**
 * The state of the MRAID ad view, as `mraid.getState()` tells it.
 */
internal enum class MraidViewState(val value: String) {
    Loading("loading"),
    Default("default"),
    Expanded("expanded"),
    Resized("resized"),
    Hidden("hidden"),
}
