/*
 * Declares the callbacks that a native media view uses to report display, visibility changes and
 * clicks back to the ad.
 */
package io.adn.sdk.internal.ui.nativead

import io.adn.sdk.internal.domain.model.ui.RenderingState

internal interface NativeAdMediaListener {

    fun onMediaDisplayed()
    fun onMediaVisibilityChange(isVisible: Boolean, renderingState: RenderingState)
    fun onMediaClicked()
}
