package io.adn.sdk.internal.ui.common.mraid

import android.view.ViewGroup
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.positionInWindow

/**
 * The sizes and positions, in dp, that MRAID gives the ad: `getScreenSize`, `getMaxSize`,
 * `getDefaultPosition` and `getCurrentPosition`.
 */
internal data class MraidLayoutMetrics(
    val screenSize: RectValues = RectValues(),
    val maxSize: RectValues = RectValues(),
    val defaultPosition: RectValues = RectValues(),
    val currentPosition: RectValues = RectValues(),
)

/** The metrics of an ad that fills this view group. */
internal fun ViewGroup.toAdLayoutMetrics(): MraidLayoutMetrics {
    val metrics = resources.displayMetrics
    val location = IntArray(2).also(::getLocationOnScreen)
    val position = RectValues(location[0].toDp(metrics.density), location[1].toDp(metrics.density), width.toDp(metrics.density), height.toDp(metrics.density))
    val screen = RectValues(width = metrics.widthPixels.toDp(metrics.density), height = metrics.heightPixels.toDp(metrics.density))
    return MraidLayoutMetrics(screen, position.copy(left = 0, top = 0), position, position)
}

/** The metrics of an ad laid out at these coordinates; [density] turns pixels into dp. */
internal fun LayoutCoordinates.toAdLayoutMetrics(density: Float): MraidLayoutMetrics {
    val offset = positionInWindow()
    val position = RectValues(offset.x.toInt().toDp(density), offset.y.toInt().toDp(density), size.width.toDp(density), size.height.toDp(density))
    val root = findRootCoordinates().size
    val screen = RectValues(width = root.width.toDp(density), height = root.height.toDp(density))
    return MraidLayoutMetrics(screen, screen, position, position)
}

private fun Int.toDp(density: Float): Int = (this / density).toInt()
