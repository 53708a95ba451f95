/*
 * Plays a local video file through a SimplifiedExoPlayer shown in a StyledPlayerView with no
 * on-screen controls. The player and view are created once with remember and have no keys, so
 * later changes to file, looping, fillScreen or the callbacks do not reach them. Seeking, muting
 * and play/pause run in LaunchedEffects keyed on their parameters. Lifecycle events pause or
 * resume playback, and disposal releases the player.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView

import io.adn.sdk.internal.domain.model.ui.PlaybackProgress
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.ui.common.design.view.SimplifiedExoPlayer
import io.adn.sdk.internal.ui.common.lifecycle.ObserveLifecycle

import java.io.File

@Composable
internal fun ExoVideoPlayer(
  modifier: Modifier = Modifier,
  file: File,
  playAutomatically: Boolean,
  seekToMillis: Long,
  isMute: Boolean,
  looping: Boolean = false,
  fillScreen: Boolean = false,
  onFirstFrameRendered: () -> Unit,
  onPlayerStateChanged: (VideoState) -> Unit,
  onProgress: ((PlaybackProgress) -> Unit)? = null,
  onError: (String) -> Unit,
) {
  val context = LocalContext.current

  // Create and remember the SimplifiedExoPlayer instance
  val exoPlayer =
    remember {
      SimplifiedExoPlayer(
        context = context,
        file = file,
        loopPlayback = looping,
        onFirstFrameRendered = onFirstFrameRendered,
        onPlayerStateChanged = onPlayerStateChanged,
        onProgressChanged = onProgress,
        onError = onError,
      )
    }

  // Create and remember the player view bound to the player
  val playerView =
    remember {
      StyledPlayerView(context).apply {
        useController = false
        // Binds the view to the same player that the effects below control.
        setPlayer(exoPlayer.player() as Player)
        // ZOOM crops the video to fill the view, while FIT keeps the whole frame and may leave
        // bars.
        resizeMode = if (fillScreen) {
          AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        } else {
          AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
      }
    }

  // Handle seeking
  LaunchedEffect(seekToMillis) {
    // A value of 0 or less skips seeking. The effect reruns only when the value changes, so
    // passing 5000 twice seeks once.
    if (seekToMillis > 0) {
      exoPlayer.seekTo(seekToMillis)
    }
  }

  // Handle mute/unmute
  LaunchedEffect(isMute) {
    exoPlayer.setMute(isMute)
  }

  // Handle play/pause
  LaunchedEffect(playAutomatically) {
    if (playAutomatically) {
      exoPlayer.play()
    } else {
      exoPlayer.pause()
    }
  }

  // Observe lifecycle for pause/resume
  ObserveLifecycle(
    onForeground = {
      if (playAutomatically) {
        // Returning to the foreground repeats the play/pause choice, so a video that is not meant
        // to autoplay stays paused.
        exoPlayer.play()
      } else {
        exoPlayer.pause()
      }
    },
    onBackground = { exoPlayer.pause() },
    onDispose = {
      exoPlayer.releasePlayer()
    },
  )

  // The factory hands back the remembered view instead of building a new one.
  AndroidView(
    modifier = modifier.fillMaxSize(),
    factory = {
      // Return the already created and configured playerView
      playerView
    },
  )
}
