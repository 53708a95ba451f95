package io.adn.sdk.internal.data.service

/**
 * Opens the links of an ad (click-through, privacy page) outside the SDK.
 */
internal interface ExternalLinkNavigator {
    fun open(url: String)
}
