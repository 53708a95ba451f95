package io.adn.sdk.internal.domain.model.ad

data class AdStoreConfig(
    val delay: Double = -1.0,
    val dismissable: Boolean = true,
    // Enabled by default only when a non-negative delay is given
    val enabled: Boolean = delay >= 0
)
