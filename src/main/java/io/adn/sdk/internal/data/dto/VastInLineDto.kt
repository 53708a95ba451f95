/*
 * Gathers an inline ad's optional ad system, title, description, advertiser and pricing, with its
 * impressions, error URLs and creatives held as lists.
 */
package io.adn.sdk.internal.data.dto

internal data class VastInLineDto(
    val adSystem: VastAdSystemDto?,
    val adTitle: String?,
    val description: String?,
    val advertiser: String?,
    val pricing: VastPricingDto?,
    val impressions: List<VastImpressionDto>,
    val errorUrls: List<String>,
    val creatives: List<VastCreativeDto>,
)
