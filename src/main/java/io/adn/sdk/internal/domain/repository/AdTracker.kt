/*
 * Declares firing a list of tracking URLs with an optional error code, content playhead and asset
 * URI, and reporting the outcome as a Boolean.
 */
package io.adn.sdk.internal.domain.repository

internal interface AdTracker {
    fun track(
        urls: List<String>?,
        error: Int? = null,
        contentPlayHead: Int? = null,
        assetUri: String? = null
    ) : Boolean

    /**
     * This overload passes a null error code, so playback tracking needs no error argument.
     */
    fun track(
        urls: List<String>,
        contentPlayHead: Int,
        assetUri: String
    ): Boolean = track(urls, null, contentPlayHead, assetUri)
}
