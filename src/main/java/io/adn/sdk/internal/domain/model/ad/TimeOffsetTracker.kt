/*
 * Pairs a tracking URL with a time offset in milliseconds.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class TimeOffsetTracker(
    val url: String,
    val millis: Long,
)
