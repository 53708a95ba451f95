/*
 * Holds pixel and dip forms of four ad-layout rectangles: screen, root view, default ad view and
 * current ad view. Callers name a rectangle by string in setViewRect, which stores the pixel
 * bounds and at once rescales them into the matching public dip Rect. This keeps each dip copy in
 * step with its latest update.
 */
package io.privonor.wave

import android.graphics.Rect

internal class AdViewRects(
    private val density: Float,

    private val screenRect: Rect = Rect(),

    val screenRectDips: Rect = Rect(),

    private val rootViewRect: Rect = Rect(),

    val rootViewRectDips: Rect = Rect(),

    private val currentAdRect: Rect = Rect(),

    val currentAdRectDips: Rect = Rect(),

    private val defaultAdRect: Rect = Rect(),

    val defaultAdRectDips: Rect = Rect()
) {

    fun setViewRect(sourceStr: String, x: Int, y: Int, width: Int, height: Int) {
        val pair = when (sourceStr) {
            "screen" -> screenRect to screenRectDips
            "root_view" -> rootViewRect to rootViewRectDips
            "default_view" -> defaultAdRect to defaultAdRectDips
            "current_view" -> currentAdRect to currentAdRectDips
            else -> null
        }
        // Unknown names change nothing. With density 2 and x=10, y=20, width 101, height 50, the
        // pixels are (10,20,111,70) and the dips round to (5,10,56,35).
        pair?.first?.set(x, y, x + width, y + height)?.also {
            scaleRect(pair.first, pair.second)
        }
    }

    private fun pxToDip(px: Int, scale: Float): Float = px / scale
    private fun roundToPx(px: Int, scale: Float): Int = (pxToDip(px, scale) + 0.5).toInt()

    private fun scaleRect(inputPxRect: Rect, outputDipRect: Rect) =
        outputDipRect.set(
            roundToPx(inputPxRect.left, density),
            roundToPx(inputPxRect.top, density),
            roundToPx(inputPxRect.right, density),
            roundToPx(inputPxRect.bottom, density),
        )

    fun formatSize(rect: Rect) = "${rect.width()}, ${rect.height()}"

    companion object
}
