/*
 * Converts between dp and pixels and reports the screen size, using the system display metrics,
 * fetched once lazily.
 */
package io.privonor.wave

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics
import kotlin.math.roundToInt

private val metricsLazy = lazy { Resources.getSystem().displayMetrics }

/**
 * For example, 10 dp at density 2.75 gives 27.5, which rounds to 28 px.
 */
internal fun Number.dpToPx() = (toFloat() * displayMetrics.density).roundToInt()
internal fun Number.pxToDp() = toFloat() / displayMetrics.density
internal fun screenRect(): Rect {
    val metrics = displayMetrics
    return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
}

internal fun screenRectF(): RectF {
    val screenRect = screenRect()
    // Unlike screenRect, these bounds are in dp.
    return RectF(0F, 0F, screenRect.right.pxToDp(), screenRect.bottom.pxToDp())
}

private val displayMetrics: DisplayMetrics
    get() = metricsLazy.value
