/*
 * Holds an ad's width and height with derived orientation and aspect ratio. The ratio divides by
 * at least 1, so 300x0 gives 300.0 and portrait false.
 */
package io.privonor.wave

import kotlin.math.max

/**
 * A simple wrapper for ad width and ad height.
 */
class AdParameters(
    val width: Int = 0,
    val height: Int = 0
) {
    /**
     * `true` if ad height is bigger or equal to its width, `false`; otherwise.
     */
    fun isPortrait() = width <= height

    /**
     * A ratio of [width] to [height].
     */
    fun aspectRatio() = width.toDouble() / max(height, 1)

    /**
     * Together with component2, this allows val (w, h) = params.
     */
    operator fun component1() = width

    operator fun component2() = height

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdParameters) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Hashes width and then height with the multiplier 31; for example, 320x50 gives 31*320+50 =
     * 9970.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
}
