package io.adn.sdk.publisher

/**
 * Represents a scope for interacting with a native ad.
 * This class provides access to ad rendering information and allows handling click events.
 *
 * @property renderingInfo The AdnNativeAdRenderer instance containing ad rendering information.
 * @property interactionHandler The AdnNativeInteractionHandler instance for handling interactions with the ad.
 */
@Suppress("MemberVisibilityCanBePrivate")
class AdnNativeAdScope internal constructor(
    val renderingInfo: AdnNativeAdRenderer,
    private val interactionHandler: AdnNativeInteractionHandler
) {
    /**
     * Notifies the ad system when a click event occurs on a specific element.
     *
     * @param clickedElement The element that was clicked.
     */
    fun onAdClick(clickedElement: AdnClickElement) {
        interactionHandler.notifyClick(clickedElement)
    }
}
