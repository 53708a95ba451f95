/*
 * Draws a thin video progress bar that shows only while playing and fills toward full width
 * between progress reports. The builder places the bar in the caller's Box using the config's
 * position and color. The inner composable resyncs an animated ratio to each report, then moves it
 * linearly to the end.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.adn.sdk.internal.domain.model.ad.ProgressbarConfig
import io.adn.sdk.internal.domain.model.ui.PlaybackProgress
import io.adn.sdk.internal.ui.utils.toAlignment
import io.adn.sdk.internal.ui.utils.toColor
import io.adn.sdk.internal.ui.utils.UIConstants

/**
 * Returns a BoxScope lambda so the caller's Box supplies the align modifier.
 */
@Composable
internal fun videoProgressBar(
    config: ProgressbarConfig,
    isPlaying: Boolean,
    progress: PlaybackProgress?,
): @Composable BoxScope.() -> Unit = {
    VideoProgressBar(
        isPlaying = isPlaying,
        progress = progress,
        modifier = Modifier.align(config.position.toAlignment()),
        color = config.color.toColor()
    )
}

@Composable
internal fun VideoProgressBar(
    isPlaying: Boolean,
    progress: PlaybackProgress?,
    modifier: Modifier,
    color: Color = UIConstants.DEFAULT_PLAYER_PROGRESS_COLOR
) {
    AnimatedVisibility(
        visible = isPlaying,
        modifier = modifier.fillMaxWidth()
    ) {
        ProgressBar(
            isPlaying = isPlaying,
            progress = progress,
            color = color
        )
    }
}

@Composable
private fun ProgressBar(
    isPlaying: Boolean,
    progress: PlaybackProgress?,
    modifier: Modifier = Modifier,
    color: Color
) {
    val height = 4.dp
    // Created once; later values arrive only through the effect below.
    val progressRatio = remember { Animatable(progress?.percentage ?: 0f) }

    // Keyed on both inputs, so a new report or play-state change cancels the running animation and
    // restarts it from the reported value. For example, percentage 0.4 with 6000 ms remaining
    // moves linearly to 1 over 6 s, reaching 0.7 at 3 s.
    LaunchedEffect(progress, isPlaying) {
        progressRatio.snapTo(progress?.percentage ?: 0f)
        if (isPlaying) {
            // With null progress, the ratio snaps to 0 and a zero-length tween takes it straight
            // to 1.
            progressRatio.animateTo(
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = progress?.remainingMillis ?: 0,
                    easing = LinearEasing
                )
            )
        } else {
            // When paused, the bar holds at the reported percentage.
            progressRatio.stop()
        }
    }

    Box(
        modifier = modifier
            .height(height)
            .drawBehind {
                // A ratio of 0.7 on a 300 px wide box gives a 210 px bar.
                val barSize = Size(
                    width = progressRatio.value * size.width,
                    height = size.height
                )
                val corner = CornerRadius(height.toPx(), height.toPx())

                drawRoundRect(
                    color = color,
                    size = barSize,
                    cornerRadius = corner
                )
            }
    )
}
