package io.adn.sdk.internal.data.utils

import io.adn.sdk.internal.data.dto.VastCompanionDto

import java.util.Comparator

/**
 * <h2 class="kt">internal class [CompanionComparatorBestFirst]</h2>
 *
 * [Comparator] to compare two [VastCompanionDto], ordering the best match first.
 *
 * @property targetWidthPx The requested companion width in pixels.
 * @property targetHeightPx The requested companion height in pixels.
 */
internal class CompanionComparatorBestFirst(
    private val targetWidthPx: Int? = null,
    private val targetHeightPx: Int? = null
) : Comparator<VastCompanionDto> {

    /**
     * See [Comparator.compare].
     */
    override fun compare(
        c1: VastCompanionDto,
        c2: VastCompanionDto
    ): Int {
        val (weight1, weight2) = compareCompanions(c1,
            c2 = c2,
            targetWidthPx = targetWidthPx,
            targetHeightPx = targetHeightPx
        )

        return weight2.compareTo(weight1)
    }
}
