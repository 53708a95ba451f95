/*
 * Names the tracking event kinds; each one matches a list in VastLinearTracking, including
 * Progress.
 */
package io.adn.sdk.internal.domain.model.ad

enum class VastTrackingEvent {
    CreativeView,
    Start,
    FirstQuartile,
    Midpoint,
    ThirdQuartile,
    Complete,
    Mute,
    UnMute,
    Pause,
    Rewind,
    Resume,
    CloseLinear,
    Skip,
    Progress,
}
