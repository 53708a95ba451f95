package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.common.utils.isNotEmptyOrBlank

/**
 * Represents the internal structure of a VAST ad after parsing.
 *
 * @property creatives List of creatives of the ad.
 * @property impressionTracking List of URLs to ping when the ad is shown.
 * @property errorTracking List of URLs to ping on failure.
 */
internal class VastAdEntity(
    val creatives: List<VastCreative>,
    val impressionTracking: List<String>,
    val errorTracking: List<String>,
) {
    /**
     * Returns the first creative of the given type, or null if there is none.
     * Example usage: val linear = vastEntity.getCreativeByType<VastCreative.Linear>()
     */
    inline fun <reified T : VastCreative> getCreativeByType(): T? {
        return creatives.filterIsInstance<T>().firstOrNull()
    }
}

internal fun VastCreative.hasValidClickInfo(): Boolean {
    return !clickThroughUrl.isNullOrBlank() && clickTracking.isNotEmptyOrBlank()
}
