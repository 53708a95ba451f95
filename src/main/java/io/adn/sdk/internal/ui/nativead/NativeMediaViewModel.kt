/*
 * Base for native media view models. It starts an ad measurement session at construction, tracks
 * on-screen visibility once a view is attached, and passes display, visibility and click events to
 * a single NativeAdMediaListener. Subclasses move renderingState from Progress to Success, or to
 * Failure through onError, and call notifyMediaDisplayed. Listener calls made before setListener
 * do nothing. destroy stops tracking and measurement and deletes the asset file after a failed
 * render.
 */
package io.adn.sdk.internal.ui.nativead

import android.view.View
import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.thirdparty.omsdk.AdMeasurementController
import io.adn.sdk.internal.ui.utils.ViewVisibilityTracker

private const val SHOW_VISIBILITY_THRESHOLD = 0.01f
internal const val PLAYBACK_VISIBILITY_THRESHOLD = 0.5f

internal open class NativeMediaViewModel(
    private val visibilityTracker: ViewVisibilityTracker,
    private val adMeasurementController: AdMeasurementController,
    private val asset: NativeAdAsset.Media,
) : Destroyable {

    private var mediaDisplayedNotified = false
    /**
     * Starts as false, so a first report of not visible sends nothing; only changes in visibility
     * reach the listener.
     */
    private var lastIsVisible = false

    protected var mediaListener: NativeAdMediaListener? = null
    protected var renderingState: RenderingState = RenderingState.Progress

    fun setListener(listener: NativeAdMediaListener) {
        mediaListener = listener
    }

    /**
     * Runs during construction, before any subclass initializer, so the measurement session is
     * open before a view can be registered.
     */
    init {
        createAndLoadAdMeasurementSession()
    }

    private fun createAndLoadAdMeasurementSession() {
        adMeasurementController.createAndStartAdSession()
        adMeasurementController.trackAdLoad()
    }

    protected open fun onViewVisibilityChanged(visiblePercent: Float) {
        // A value of 0.005 counts as hidden and 0.3 as visible.
        notifyMediaVisibilityChange(visiblePercent > SHOW_VISIBILITY_THRESHOLD)
    }

    fun onViewAttached(view: View) {
        adMeasurementController.registerAdSessionView(view)
        visibilityTracker.start(view) { onViewVisibilityChanged(it.toFloat()) }
    }

    open fun onViewDetached() {
        visibilityTracker.stop()
        // Forces a hidden transition, so a view that was visible when detached still ends its show
        // period.
        notifyMediaVisibilityChange(false)
    }

    protected fun notifyMediaDisplayed() {
        // Fires once per instance, and only after a successful render; until then, calls here have
        // no effect.
        if (!mediaDisplayedNotified && renderingState is RenderingState.Success) {
            mediaDisplayedNotified = true
            mediaListener?.onMediaDisplayed()
            adMeasurementController.trackImpression()
        }
    }

    private fun notifyMediaVisibilityChange(isVisible: Boolean) {
        if (isVisible != lastIsVisible) {
            lastIsVisible = isVisible
            mediaListener?.onMediaVisibilityChange(isVisible, renderingState)
        }
    }

    fun onError(error: String) {
        renderingState = RenderingState.Failure(AdException(AdError.AssetRenderingError, error))
    }

    open fun onClicked() {
        mediaListener?.onMediaClicked()
    }

    override fun destroy() = runCatching {
        visibilityTracker.destroy()
        adMeasurementController.stopSession()

        if (renderingState is RenderingState.Failure) {
            // The asset file is removed only when rendering failed; successfully rendered files
            // are kept.
            asset.resource.file.delete()
        }
    }.let {}
}
