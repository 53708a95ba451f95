package io.privonor.wave.dsp.domain.fullscreen.vast

/**
 * VAST tracking event types.
 * Each entry holds the event name used in VAST tracking elements.
 */
enum class VastTrackingEvent(val vastRef: String) {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MID_POINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    REWIND("rewind"),
    RESUME("resume"),
    FULLSCREEN("fullscreen"),
    EXIT_FULLSCREEN("exitFullscreen"),
    EXPAND("expand"),
    COLLAPSE("collapse"),
    ACCEPT_INVITATION_LINEAR("acceptInvitationLinear"),
    ACCEPT_INVITATION("acceptInvitation"),
    CLOSE_LINEAR("closeLinear"),
    CLOSE("close"),
    SKIP("skip"),
    PROGRESS("progress");

    companion object {
        /** Parse a VAST event string into a [VastTrackingEvent]. Returns null if unknown. */
        fun fromVastRef(ref: String): VastTrackingEvent? = entries.find { it.vastRef == ref }
    }
}
