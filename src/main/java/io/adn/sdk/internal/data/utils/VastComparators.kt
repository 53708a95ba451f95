package io.adn.sdk.internal.data.utils

import io.adn.sdk.internal.data.dto.VastCompanionDto
import io.adn.sdk.internal.data.dto.VastIconDto
import io.adn.sdk.internal.data.dto.VastMediaFileDto
import io.adn.sdk.internal.domain.model.ad.VastResource
import kotlin.math.absoluteValue

internal val vastResourceComparatorBestFirst = compareBy<VastResource> { it.cmpValue }.reversed()/** image -> html -> iframe */

/**
 * Orders icons by their resource type, best first.
 */
internal val iconComparatorBestFirst: Comparator<VastIconDto> = Comparator { o1, o2 ->
    vastResourceComparatorBestFirst.compare(o1.resource, o2.resource)
}

internal fun getCompanionComparatorBestFirst(
    targetWidthPx: Int?,
    targetHeightPx: Int?,
): Comparator<VastCompanionDto> = CompanionComparatorBestFirst(
    targetWidthPx = targetWidthPx,
    targetHeightPx = targetHeightPx,
)

internal fun getMediaFileComparatorBestFirst(
    targetFileSizeInMegabytes: Double,
    adDurationMillis: Long?,
    targetWidthPx: Int?,
    targetHeightPx: Int?,
): Comparator<VastMediaFileDto> = MediaFileComparatorBestFirst(
    targetFileSizeInMegabytes = targetFileSizeInMegabytes,
    adDurationMillis = adDurationMillis,
    targetWidthPx = targetWidthPx,
    targetHeightPx = targetHeightPx,
)

/**
 * @return Pair of counts: how many criteria favour the first companion and how many favour the second one
 */
internal fun compareCompanions(
    c1: VastCompanionDto,
    c2: VastCompanionDto,
    targetWidthPx: Int? = null,
    targetHeightPx: Int? = null,
): Pair<Int, Int> {
    var amountBetterCountFirst: Int = 0
    var amountBetterCountSecond: Int = 0
    fun Pair<Boolean, Boolean>.calculate() {
        if (first) amountBetterCountFirst++
        if (second) amountBetterCountSecond++
    }
    compareByArea(c1, c2, targetWidthPx, targetHeightPx)
        .calculate()
    compareByAspectRatio(c1, c2, targetWidthPx, targetHeightPx)
        .calculate()
    compareByAvailableVastResources(c1, c2)
        .calculate()
    return amountBetterCountFirst to amountBetterCountSecond
}

/**
 * @return Pair of counts: how many criteria favour the first mediaFile and how many favour the second one
 */
internal fun compareMediaFiles(
    mf1: VastMediaFileDto,
    mf2: VastMediaFileDto,
    targetFileSizeInMegabytes: Double,
    adDurationMillis: Long? = null,
    targetWidthPx: Int? = null,
    targetHeightPx: Int? = null,
): Pair<Int, Int> {
    var amountBetterCountFirst: Int = 0
    var amountBetterCountSecond: Int = 0
    fun Pair<Boolean, Boolean>.calculate() {
        if (first) amountBetterCountFirst++
        if (second) amountBetterCountSecond++
    }
    compareByArea(mf1, mf2, targetWidthPx, targetHeightPx)
        .calculate()
    compareByAspectRatio(mf1, mf2, targetWidthPx, targetHeightPx)
        .calculate()
    compareByFileSize(mf1, mf2, targetFileSizeInMegabytes, adDurationMillis)
        .calculate()
    return amountBetterCountFirst to amountBetterCountSecond
}

private fun compareByAvailableVastResources(c1: VastCompanionDto, c2: VastCompanionDto): Pair<Boolean, Boolean> {
    val a = c1.resources.firstOrNull { res -> res is VastResource.Image } != null
    val b = c2.resources.firstOrNull { res -> res is VastResource.Image } != null
    return a to b
}

private fun compareByArea(
    c1: VastCompanionDto,
    c2: VastCompanionDto,
    targetWidthPx: Int?,
    targetHeightPx: Int?,
): Pair<Boolean, Boolean> {
    val c1AreaDeviation: Double? = calculateAreaDeviation(
        c1.widthPx,
        c1.heightPx,
        targetWidthPx,
        targetHeightPx
    )
    val c2AreaDeviation: Double? = calculateAreaDeviation(
        c2.widthPx,
        c2.heightPx,
        targetWidthPx,
        targetHeightPx
    )
    return commonCoefficientComparator(c1AreaDeviation, c2AreaDeviation)
}

/**
 * Compares both objects by the deviation of their area from the target area.
 *
 * Result:
 *     both true -> both deviations are equal
 *     both false -> neither object could be compared
 *     false, true -> second object is better (it's less deviation)
 *     true, false -> first object is better (it's less deviation)
 */
private fun compareByArea(
    mf1: VastMediaFileDto,
    mf2: VastMediaFileDto,
    targetWidthPx: Int?,
    targetHeightPx: Int?,
): Pair<Boolean, Boolean> {
    val mf1AreaDeviation: Double? = calculateAreaDeviation(
        widthPx = mf1.widthPx,
        heightPx = mf1.heightPx,
        targetWidthPx = targetWidthPx,
        targetHeightPx = targetHeightPx,
    )
    val mf2AreaDeviation: Double? = calculateAreaDeviation(
        widthPx = mf2.widthPx,
        heightPx = mf2.heightPx,
        targetWidthPx = targetWidthPx,
        targetHeightPx = targetHeightPx,
    )
    return commonCoefficientComparator(mf1AreaDeviation, mf2AreaDeviation)
}

private fun compareByAspectRatio(
    c1: VastCompanionDto,
    c2: VastCompanionDto,
    targetWidthPx: Int?,
    targetHeightPx: Int?,
): Pair<Boolean, Boolean> {
    val c1RatioDeviation: Double? = calculateAspectRatioDeviation(
        c1.widthPx,
        c1.heightPx,
        targetWidthPx,
        targetHeightPx
    )
    val c2RatioDeviation: Double? = calculateAspectRatioDeviation(
        c2.widthPx,
        c2.heightPx,
        targetWidthPx,
        targetHeightPx
    )
    return commonCoefficientComparator(c1RatioDeviation, c2RatioDeviation)
}

private fun compareByAspectRatio(
    mf1: VastMediaFileDto,
    mf2: VastMediaFileDto,
    targetWidthPx: Int?,
    targetHeightPx: Int?,
): Pair<Boolean, Boolean> {
    val mf1RatioDeviation: Double? = calculateAspectRatioDeviation(
        widthPx = mf1.widthPx,
        heightPx = mf1.heightPx,
        targetWidthPx = targetWidthPx,
        targetHeightPx = targetHeightPx,
    )
    val mf2RatioDeviation: Double? = calculateAspectRatioDeviation(
        widthPx = mf2.widthPx,
        heightPx = mf2.heightPx,
        targetWidthPx = targetWidthPx,
        targetHeightPx = targetHeightPx,
    )
    return commonCoefficientComparator(mf1RatioDeviation, mf2RatioDeviation)
}

private fun compareByFileSize(
    mf1: VastMediaFileDto,
    mf2: VastMediaFileDto,
    targetFileSizeInMegabytes: Double,
    adDurationMillis: Long?,
): Pair<Boolean, Boolean> {
    val mf1SizeDeviation: Double? = mf1.calculateFileSizeDeviation(
        targetFileSizeInMegabytes = targetFileSizeInMegabytes,
        adDurationMillis = adDurationMillis,
    )
    val mf2SizeDeviation: Double? = mf2.calculateFileSizeDeviation(
        targetFileSizeInMegabytes = targetFileSizeInMegabytes,
        adDurationMillis = adDurationMillis,
    )
    return commonCoefficientComparator(mf1SizeDeviation, mf2SizeDeviation)
}

/**
 * Compare two objects by their coefficients (generally a deviation from targets).
 *
 * If a coefficient is missing, only the present one is marked as better (both false if both are missing).
 * If values are equal then it will return true, true; if only the absolute values are equal, the negative one wins.
 *
 * Other than that the value with the lower absolute deviation will be the best.
 * For example, 3 < -5,5
 * and -10 < 10
 */
private fun commonCoefficientComparator(mf1Coef: Double?, mf2Coef: Double?): Pair<Boolean, Boolean> {
    val mf1Safe: Double = mf1Coef ?: return (mf1Coef != null) to (mf2Coef != null)
    val mf2Safe: Double = mf2Coef ?: return (mf1Coef != null) to (mf2Coef != null)

    //compare absoluted values. if just compare signed values then [-25, 15] would give true, false, but we want false, true
    return if (mf1Safe == mf2Safe) {
        true to true
    } else if (mf1Safe.absoluteValue == mf2Safe.absoluteValue) {
        //cause if both values are equal in absolute, but not in signed representation, then one is less than 0
        // and another one is greater; the negative one is preferred.
        (mf1Safe < 0) to (mf2Safe < 0)
    } else if (mf1Safe.absoluteValue.compareTo(mf2Safe.absoluteValue) < 0) {
        true to false
    } else {
        false to true
    }
}

private fun calculateAreaDeviation(
    widthPx: Int?,
    heightPx: Int?,
    targetWidthPx: Int?,
    targetHeightPx: Int?,
): Double? {
    if (widthPx == null || widthPx <= 0) return null
    if (heightPx == null || heightPx <= 0) return null
    if (targetWidthPx == null || targetWidthPx <= 0) return null
    if (targetHeightPx == null || targetHeightPx <= 0) return null

    val targetSpaceSize = targetWidthPx.toDouble() * targetHeightPx.toDouble()
    val objectSpaceSize = widthPx.toDouble() * heightPx.toDouble()

    val areaDeviation = objectSpaceSize - targetSpaceSize
    return areaDeviation
}

private fun calculateAspectRatioDeviation(
    widthPx: Int?,
    heightPx: Int?,
    targetWidthPx: Int?,
    targetHeightPx: Int?,
): Double? {
    if (widthPx == null || widthPx <= 0) return null
    if (heightPx == null || heightPx <= 0) return null
    if (targetWidthPx == null || targetWidthPx <= 0) return null
    if (targetHeightPx == null || targetHeightPx <= 0) return null

    val targetRatio = targetWidthPx.toDouble() / targetHeightPx.toDouble()
    val objectRatio = widthPx.toDouble() / heightPx.toDouble()

    val aspectRatioDeviation = objectRatio - targetRatio
    return aspectRatioDeviation
}

private fun VastMediaFileDto.calculateFileSizeDeviation(
    targetFileSizeInMegabytes: Double,
    adDurationMillis: Long?,
): Double? {
    val fileSizeInMegabytes: Double = calculateFileSizeInMegabytes(adDurationMillis) ?: return null
    val deviation = fileSizeInMegabytes - targetFileSizeInMegabytes
    return deviation
}

private fun VastMediaFileDto.calculateFileSizeInMegabytes(adDurationMillis: Long?): Double? {
    if (adDurationMillis == null) return null

    val bitrateKilobits: Double = bitrate?.toDouble()
        ?: if (maxBitrate != null && minBitrate != null) {
            val safeMaxBitrate = maxBitrate!!.toDouble()
            val safeMinBitrate = minBitrate!!.toDouble()
            val averageBitrate = (safeMaxBitrate + safeMinBitrate) / 2f
            averageBitrate
        } else {
            null
        }
        ?: return null

    // kilobits per second -> megabytes per second (8 * 1024)
    val bitrateMegabit = bitrateKilobits / 8192
    val videoSizeMegabyte = bitrateMegabit * (adDurationMillis / 1000.0)
    return videoSizeMegabyte
}

private val VastResource.cmpValue: Int
    get() = when (this) {
        is VastResource.Image -> 3
        is VastResource.Html -> 2
        is VastResource.IFrame -> 1
    }
