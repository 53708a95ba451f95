/*
 * Pairs a possibly null url with its list of click trackers.
 */
package io.adn.sdk.internal.domain.model.ad

data class AdLink(
    val url: String?,
    val clickTrackers: List<String>
)
