/*
 * One tracking URL for one event; the offset defaults to null.
 */
package io.adn.sdk.internal.domain.model.ad

internal class VastTracking(
    val event: VastTrackingEvent,
    val url: String,
    val offset: VastOffset? = null,
)
