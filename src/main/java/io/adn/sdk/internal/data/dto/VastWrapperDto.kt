/*
 * Holds a VAST wrapper, with the required URL of the next VAST tag plus its own impression, error
 * and creative entries.
 */
package io.adn.sdk.internal.data.dto

internal data class VastWrapperDto(
    val vastAdTagUrl: String,
    val followAdditionalWrappers: Boolean?,
    val adSystem: VastAdSystemDto?,
    val impressions: List<VastImpressionDto>,
    val errorUrls: List<String>,
    val creatives: List<VastCreativeDto>,
)
