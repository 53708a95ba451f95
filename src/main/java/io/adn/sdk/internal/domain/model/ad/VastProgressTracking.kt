/*
 * Pairs a tracking URL with the offset where it applies.
 */
package io.adn.sdk.internal.domain.model.ad

internal class VastProgressTracking(
    val url: String,
    val offset: VastOffset,
)
