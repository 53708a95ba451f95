/*
 * Holds a linear creative's tracking URLs, one list per playback event, so a single event can fire
 * several URLs; progress entries also carry an offset.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class VastLinearTracking(
    val creativeView: List<String>,
    val start: List<String>,
    val firstQuartile: List<String>,
    val midpoint: List<String>,
    val thirdQuartile: List<String>,
    val complete: List<String>,
    val mute: List<String>,
    val unMute: List<String>,
    val pause: List<String>,
    val resume: List<String>,
    val rewind: List<String>,
    val skip: List<String>,
    val closeLinear: List<String>,
    val progress: List<VastProgressTracking>,
)
