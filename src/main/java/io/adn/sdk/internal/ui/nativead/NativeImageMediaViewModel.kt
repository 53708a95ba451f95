/*
 * Specializes the media view model for a static image: the image counts as displayed once it has
 * rendered successfully and more than 0.01 of it is visible. The impression is only sent after
 * onImageRendered has set the rendering state to Success.
 */
package io.adn.sdk.internal.ui.nativead

import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.thirdparty.omsdk.AdMeasurementController
import io.adn.sdk.internal.ui.utils.ViewVisibilityTracker

internal class NativeImageMediaViewModel(
    val asset: NativeAdAsset.Media.Image,
    adMeasurementController: AdMeasurementController,
    visibilityTracker: ViewVisibilityTracker = ViewVisibilityTracker(),
) : NativeMediaViewModel(visibilityTracker, adMeasurementController, asset) {

    fun onImageRendered() {
        renderingState = RenderingState.Success
    }

    /**
     * The base call reports the visibility transition first; notifyMediaDisplayed then does
     * nothing until the image has rendered and after its first success.
     */
    override fun onViewVisibilityChanged(visiblePercent: Float) {
        super.onViewVisibilityChanged(visiblePercent)

        if (visiblePercent > 0.01f) {
            notifyMediaDisplayed()
        }
    }
}
