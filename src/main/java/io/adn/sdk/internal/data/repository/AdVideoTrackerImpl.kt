/*
 * Turns video playback events into tracking URLs sent through AdTracker. trackProgress records the
 * play head and walks the percentage and time tracker lists from saved indices, sending the URLs
 * whose threshold has been reached. Mute and play state changes report the last play head recorded
 * by trackProgress.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.domain.model.ad.AdVideoTracking
import io.adn.sdk.internal.domain.model.ui.PlaybackProgress
import io.adn.sdk.internal.domain.repository.AdTracker
import io.adn.sdk.internal.domain.repository.AdVideoTracker

/**
 * AdVideoTracker implementation
 */
internal class AdVideoTrackerImpl(
  private val assetUri: String,
  private val tracking: AdVideoTracking,
  private val tracker: AdTracker
) : AdVideoTracker {

  /**
   * Stays 0 until trackProgress has been called.
   */
  private var contentPlayHead: Int = 0
  /**
   * Index of the next percentage tracker to check; the list is read in order and the scan stops at
   * the first unreached entry.
   */
  private var percentageTrackerItemsHandled: Int = 0
  /**
   * Starting index for the next time tracker scan; raised once for each time tracker URL added.
   */
  private var timeTrackerItemsHandled: Int = 0

  override fun trackMuteState(isMuted: Boolean) {
    // Exceptions from the tracker are swallowed, and track's result is ignored.
    runCatching {
      tracker.track(
          if (isMuted) tracking.mute else tracking.unMute,
          contentPlayHead = contentPlayHead,
          assetUri = assetUri)
    }
  }

  override fun trackPlaybackState(isPlaying: Boolean) {
    runCatching {
      tracker.track(
          if (isPlaying) tracking.resume else tracking.pause,
          contentPlayHead = contentPlayHead,
          assetUri = assetUri)
    }
  }

  override fun trackProgress(progress: PlaybackProgress) {
    contentPlayHead = progress.currentPosition.toInt()

    // A fraction of 0.256 becomes 25 here.
    val percentageProgress = (progress.percentage * 100).toInt()
    val urls = mutableListOf<String>()

    // trying to get all newly occurred percent trackers from item tracking
    for (i in percentageTrackerItemsHandled..<tracking.percentageProgressTrackers.size) {
      // With trackers at 25, 50 and 75 and progress at 60, URLs for 25 and 50 are added and the
      // index becomes 2.
      if (tracking.percentageProgressTrackers[i].percents > percentageProgress) {
        break
      }
      urls.add(tracking.percentageProgressTrackers[i].url)
      percentageTrackerItemsHandled++
    }

    // trying to get all newly occurred time trackers from item tracking
    for (i in timeTrackerItemsHandled..<tracking.timeProgressTrackers.size) {
      // A tracker is due once its time is at or before the current play head.
      if (tracking.timeProgressTrackers[i].millis <= contentPlayHead) {
        urls.add(tracking.timeProgressTrackers[i].url)
        timeTrackerItemsHandled++
      }
    }

    // track newly occurred urls
    if (urls.isNotEmpty()) {
      // All newly due URLs go out in one call.
      tracker.track(urls, contentPlayHead = contentPlayHead, assetUri = assetUri)
    }
  }
}
