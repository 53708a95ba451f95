/*
 * Lets callers dismiss a fullscreen ad view and read its state, points and duration.
 */
package io.privonor.wave

import android.graphics.PointF

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

interface FullscreenController {
    fun dismiss()

    fun getState(): FullscreenAd.ViewType

    val endPoint: PointF

    val startPoint: PointF

    var callback: ViewState

    var duration: Long
}
