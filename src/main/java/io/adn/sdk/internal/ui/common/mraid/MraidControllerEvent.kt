package io.adn.sdk.internal.ui.common.mraid

/**
 * Events emitted by [MraidController].
 */
internal sealed class MraidControllerEvent {

    /**
     * The view is dismissed.
     */
    data object Dismiss : MraidControllerEvent()

    /**
     * The view is clicked through.
     */
    data object ClickThrough : MraidControllerEvent()

    /**
     * The view is displayed.
     */
    data object Displayed : MraidControllerEvent()
}
