/*
 * Mutes a Unity ad video player found in an activity's view tree, then reports the player's prior
 * mute state and duration to a callback. Nothing is reported when the SDK is not initialized, the
 * player class is missing, the ad is not an Activity, or no player view is found.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.unity3d.services.ads.video.VideoPlayerView

class UnityVideoPlayerHandler(playerParams: PlayerParams) : PlayerConfigHolder(playerParams), AdLoader {


   companion object {
      private const val INTERSTITIAL_PLAYER_CLASS = "com.unity3d.services.ads.video.VideoPlayerView"
   }

   override fun loadAd(ad: Any?, callBack: PlaybackCallback) {
      if (AppHarbrManager.getInitialized().get() && ClassAvailability.isClassAvailable(INTERSTITIAL_PLAYER_CLASS)) {
         val activity = ad as? Activity ?: return
         val player = ViewTreeSearch.findViewByClassName(activity, arrayOf(INTERSTITIAL_PLAYER_CLASS)) as? VideoPlayerView ?: return
         // muteVideo runs before the callback, so the player is already silent when the result
         // arrives.
         sendPlaybackState(callBack, muteVideo(player), player.duration.toLong())
      }
   }

   // Mutes a player that still has sound and reports the state it was found in
   fun muteVideo(player: VideoPlayerView) = if (player.volume != 0F) {
      player.volume = 0F
      VideoMuteState.UnMuted
   } else VideoMuteState.Muted

   fun sendPlaybackState(callBack: PlaybackCallback, playbackState: VideoMuteState, totalDuration: Long) {
      callBack.onPlaybackResult(PlaybackResult(playbackState, true, totalDuration))
   }


   override fun destroy() {}
}
