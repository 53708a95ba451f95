/*
 * Holds tracker lists for the mute, unmute, pause and resume events. It also holds progress
 * trackers keyed by time offset and by percentage offset.
 */
package io.adn.sdk.internal.domain.model.ad

internal class AdVideoTracking(
    val mute: List<String>,
    val unMute: List<String>,
    val pause: List<String>,
    val resume: List<String>,
    val timeProgressTrackers: List<TimeOffsetTracker>,
    val percentageProgressTrackers: List<PercentageOffsetTracker>
)
