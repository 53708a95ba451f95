package io.adn.sdk.internal.data.utils

import io.adn.sdk.internal.data.dto.VastMediaFileDto

import java.util.Comparator

/**
 * <h2 class="kt">internal class [MediaFileComparatorBestFirst]</h2>
 *
 * [Comparator] to compare two [VastMediaFileDto], ordering the best match first.
 *
 * @property targetFileSizeInMegabytes The target file size in megabytes.
 * @property adDurationMillis The ad duration in milliseconds.
 * @property targetWidthPx The requested media file width in pixels.
 * @property targetHeightPx The requested media file height in pixels.
 */
internal class MediaFileComparatorBestFirst(
    private val targetFileSizeInMegabytes: Double,
    private val adDurationMillis: Long? = null,
    private val targetWidthPx: Int? = null,
    private val targetHeightPx: Int? = null
) : Comparator<VastMediaFileDto> {

    /**
     * See [Comparator.compare].
     */
    override fun compare(
        mf1: VastMediaFileDto,
        mf2: VastMediaFileDto
    ): Int {
        val (weight1, weight2) = compareMediaFiles(
            mf1 = mf1,
            mf2 = mf2,
            targetFileSizeInMegabytes = targetFileSizeInMegabytes,
            adDurationMillis = adDurationMillis,
            targetWidthPx = targetWidthPx,
            targetHeightPx = targetHeightPx
        )

        return weight2.compareTo(weight1)
    }
}
