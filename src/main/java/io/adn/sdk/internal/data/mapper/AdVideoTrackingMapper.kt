/*
 * Flattens VAST linear tracking events into two playback timelines: trackers that fire at a time
 * offset and trackers that fire at a percentage of playback. Start events and time-based progress
 * events go to the first timeline. Percentage-based progress events, the quartile events and the
 * complete events go to the second. Both timelines are sorted ascending before the result is
 * returned.
 */
package io.adn.sdk.internal.data.mapper

import io.adn.sdk.internal.domain.model.ad.AdVideoTracking
import io.adn.sdk.internal.domain.model.ad.PercentageOffsetTracker
import io.adn.sdk.internal.domain.model.ad.TimeOffsetTracker
import io.adn.sdk.internal.domain.model.ad.VastLinearTracking
import io.adn.sdk.internal.domain.model.ad.VastOffset

private const val FIRST_QUARTILE_PERCENT = 25

private const val MIDPOINT_PERCENT = 50

private const val THIRD_QUARTILE_PERCENT = 75

private const val COMPLETE_PERCENT = 100

internal fun mapToAdVideoTracking(
    tracking: VastLinearTracking,
): AdVideoTracking {
    // Start URLs become time trackers at 0 ms, so after sorting they precede every later progress
    // offset.
    val timeOffsetTrackingUrls = mutableListOf<TimeOffsetTracker>().apply {
        addAll(
            tracking.start.map { url ->
                TimeOffsetTracker(
                    millis = 0,
                    url = url,
                )
            },
        )
    }

    val percentageOffsetTrackingUrls = mutableListOf<PercentageOffsetTracker>()

    // Each progress event is routed by its offset kind: a Time offset keeps its millis, and a
    // Percents offset keeps its percent value.
    tracking.progress.forEach { progress ->
        when (val offset = progress.offset) {
            is VastOffset.Time -> {
                timeOffsetTrackingUrls.add(
                    TimeOffsetTracker(
                        millis = offset.millis,
                        url = progress.url,
                    ),
                )
            }

            is VastOffset.Percents -> {
                percentageOffsetTrackingUrls.add(
                    PercentageOffsetTracker(
                        percents = offset.percents,
                        url = progress.url,
                    ),
                )
            }
        }
    }

    // Quartile and complete URLs become percentage trackers at 25, 50, 75 and 100. For example,
    // two midpoint URLs yield two entries at 50. These entries are mixed with the progress
    // percentages and are only ordered by the final sort.
    listOf(
        tracking.firstQuartile to FIRST_QUARTILE_PERCENT,
        tracking.midpoint to MIDPOINT_PERCENT,
        tracking.thirdQuartile to THIRD_QUARTILE_PERCENT,
        tracking.complete to COMPLETE_PERCENT,
    ).forEach { (urls, percents) ->
        urls.forEach { url ->
            percentageOffsetTrackingUrls.add(
                PercentageOffsetTracker(
                    percents = percents,
                    url = url,
                ),
            )
        }
    }

    // sortedBy is stable, so trackers at an equal offset keep their insertion order; a start URL
    // therefore stays ahead of a 0 ms progress URL. Mute, unmute, pause and resume lists pass
    // through unchanged.
    return AdVideoTracking(
        mute = tracking.mute,
        unMute = tracking.unMute,
        pause = tracking.pause,
        resume = tracking.resume,
        timeProgressTrackers = timeOffsetTrackingUrls.sortedBy { it.millis },
        percentageProgressTrackers = percentageOffsetTrackingUrls.sortedBy { it.percents },
    )
}
