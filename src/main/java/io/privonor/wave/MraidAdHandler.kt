/*
 * Fullscreen controller for MRAID ads that holds shown and closed flags, touch points and the
 * current view state; dismiss reloads the flags and view state from the saved state handle under
 * fixed keys.
 */
package io.privonor.wave

import android.graphics.PointF
import androidx.lifecycle.SavedStateHandle
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

internal open class MraidAdHandler(
    protected val savedState: SavedStateHandle
) : FullscreenController {
    /**
     * getState returns this, so subclasses change the reported type by overriding it.
     */
    protected open val adType = FullscreenAd.ViewType.MRAID
    open var isShown: Boolean = false
    open var isClosed: Boolean = false
    override var duration: Long = 0
    override var callback: ViewState = NoState
    override val startPoint: PointF = PointF()
    override val endPoint: PointF = PointF()

    override fun getState(): FullscreenAd.ViewType {
        return adType
    }

    // Restores the flags and view state from the saved handle, keeping current values when absent
    override fun dismiss() {
        isShown = savedState["notifiedShown"] ?: isShown
        isClosed = savedState["notifiedClosed"] ?: isClosed
        callback = savedState["currentViewState"] ?: callback
    }
}
