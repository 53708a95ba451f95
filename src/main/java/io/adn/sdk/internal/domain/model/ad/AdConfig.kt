package io.adn.sdk.internal.domain.model.ad

/**
 * Complete configuration for one ad.
 */
internal data class AdConfig(
    val creativesConfig: List<AdCreativeConfig>,
    val endCardConfig: AdEndCardConfig = AdEndCardConfig()
)
