package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The format and size of a loaded ad. The size comes as the ad network gives it; numbers are read as
 * pixels, anything else as 0.
 */
class AdFormatConfig @JvmOverloads constructor(
    val adFormat: AdFormat,
    private val widthValue: Any? = null,
    private val heightValue: Any? = null,
) {
    fun getWidth(): Int = (widthValue as? Number)?.toInt() ?: widthValue?.toString()?.toIntOrNull() ?: 0

    fun getHeight(): Int = (heightValue as? Number)?.toInt() ?: heightValue?.toString()?.toIntOrNull() ?: 0

    override fun toString(): String = "$adFormat ${getWidth()}x${getHeight()}"
}
