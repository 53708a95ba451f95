package io.adn.sdk.internal.domain.model.ad

/**
 * Value of the minimum progress to reach to trigger the associated event.
 */
internal data class PercentageOffsetTracker(
    val url: String,
    val percents: Int,
)
