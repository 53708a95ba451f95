/*
 * Lists a video's mute states, including Unknown.
 */
package p.haeg.adnetwork

enum class VideoMuteState {
    Muted, UnMuted, Unknown
}
