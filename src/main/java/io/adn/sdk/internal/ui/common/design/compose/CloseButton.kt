/*
 * Renders an ad's close button in one of three styles, each held back by a countdown built from a
 * delay in seconds. closeButton turns an AdCloseConfig into a BoxScope lambda that places and pads
 * the button, then hands off to CloseButton, which picks the style by type. Each style reads the
 * remaining time through countdownTimeLeft and shows an enabled icon only once that time is used
 * up; until then it shows nothing, a seconds count, or a progress ring. Both callbacks are
 * forwarded to GenericIconButton as onClick and onIconClick, with clickableRatio passed as
 * fraction.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.adn.sdk.R
import io.adn.sdk.internal.domain.model.ad.AdCloseConfig
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.ui.common.lifecycle.LifecycleCountdown
import io.adn.sdk.internal.ui.common.lifecycle.rememberLifecycleCountdownState
import io.adn.sdk.internal.ui.utils.UIConstants
import io.adn.sdk.internal.ui.utils.toAlignment
import io.adn.sdk.internal.ui.utils.toColor
import io.adn.sdk.internal.ui.utils.toDpSize

/**
 * Returns a content lambda instead of drawing directly; the modifier is built inside it because
 * align() is only reachable in a BoxScope, so the caller must invoke the result inside a Box.
 */
@Composable
internal fun closeButton(
    config: AdCloseConfig,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit
): @Composable BoxScope.() -> Unit = {
    CloseButton(
        type = config.type,
        delay = config.delay,
        onClick = onClick,
        onOutsideClick = onOutsideClick,
        clickableRatio = config.clickableRatio,
        color = config.color.toColor(),
        size = config.size.toDpSize(),
        modifier = Modifier
            .align(config.position.toAlignment())
            .padding(UIConstants.DEFAULT_BUTTON_PADDING)
    )
}

@Composable
internal fun CloseButton(
    type: CloseButtonType,
    delay: Int,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit,
    clickableRatio : Float = 1F,
    modifier: Modifier,
    color: Color = UIConstants.DEFAULT_BUTTON_COLOR,
    countdownColor: Color = UIConstants.DEFAULT_COUNTDOWN_PROGRESS_COLOR,
    size: DpSize = UIConstants.DEFAULT_BUTTON_SIZE,
    icon : Painter = painterResource(id = R.drawable.adn__ic_close)
) {
    // The delay is in seconds, so a delay of 5 gives 5000 ms. A delay of zero or less skips the
    // countdown in every branch and sets timeLeft to 0, so the button is usable at once.
    val durationInMillis : Long = 1000L * delay
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        when (type) {
            CloseButtonType.SimpleCross -> {
                // Counts down in 1000 ms steps; the value only decides whether the icon is
                // composed at all.
                val timeLeft =
                    if (durationInMillis > 0) countdownTimeLeft(durationInMillis, 1000) else 0L
                InvisibleCloseButton(
                    timeLeft = timeLeft,
                    icon = icon,
                    color = color,
                    size = size,
                    clickableRatio = clickableRatio,
                    onClick = onClick,
                    onOutsideClick = onOutsideClick
                )
            }
            CloseButtonType.CountdownWithClose -> {
                val timeLeft =
                    if (durationInMillis > 0) countdownTimeLeft(durationInMillis, 1000) else 0L
                CloseTextButton(
                    timeLeft = timeLeft,
                    color = color,
                    size = size,
                    clickableSizeRatio = clickableRatio,
                    icon = icon,
                    onClick = onClick,
                    onOutsideClick = onOutsideClick
                )
            }
            CloseButtonType.ProgressbarWithClose -> {
                // Counts down in 200 ms steps so the ring moves smoothly. Progress is the fraction
                // still left: with a 5000 ms duration and 3000 ms remaining it is 0.6, and it
                // falls to 0 as the countdown ends.
                val timeLeft =
                    if (durationInMillis > 0) countdownTimeLeft(durationInMillis, 200) else 0L
                val progress = if (durationInMillis > 0) (timeLeft.toFloat() / durationInMillis) else 0F
                ProgressCloseButton(
                    progress = progress,
                    color = color,
                    countdownColor = countdownColor,
                    size = size,
                    clickableRatio = clickableRatio,
                    icon = icon,
                    onClick = onClick,
                    onOutsideClick = onOutsideClick
                )
            }
        }
    }
}

/**
 * Remembers a countdown state keyed by duration and interval, runs LifecycleCountdown with that
 * state, and returns the state's timeLeft as read during this composition.
 */
@Composable
private fun countdownTimeLeft(durationMs: Long, intervalMs: Long): Long {
    val lifecycleCountdownState =
        rememberLifecycleCountdownState(durationMs, intervalMs)
    LifecycleCountdown(lifecycleCountdownState)
    return lifecycleCountdownState.timeLeft
}

@Composable
private fun CloseTextButton(
    timeLeft: Long,
    color: Color,
    size: DpSize,
    clickableSizeRatio : Float,
    icon : Painter,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit
) {
    // Crossfade animates between successive timeLeft values. The integer division truncates: 4999
    // ms shows 4, and anything under 1000 ms gives 0. The icon therefore replaces the number once
    // less than a second is left, not only at exactly zero.
    Crossfade(targetState = timeLeft, label = "") { timeLeftState ->
        val secondLeft = (timeLeftState / 1000).toInt()
        if (secondLeft == 0) {
            GenericIconButton(
                painter = icon,
                tint = color,
                size = size,
                onClick = onClick,
                onIconClick = onOutsideClick,
                fraction = clickableSizeRatio,
                enabled = true
            )
        } else {
            Box(
                modifier = Modifier.size(size),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "$secondLeft",
                    textAlign = TextAlign.Center,
                    fontSize = 18.sp,
                    color = color
                )
            }
        }
    }
}

@Composable
private fun ProgressCloseButton(
    progress: Float,
    color: Color,
    countdownColor: Color,
    size: DpSize,
    clickableRatio : Float,
    icon : Painter,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit
) {
    // Animates toward each new progress target, so the ring moves continuously between the 200 ms
    // updates rather than jumping.
    val animatedProgress = animateFloatAsState(
        targetValue = progress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = ""
    )
    // The ring is 2 dp wider and taller than the icon and uses a 2 dp stroke. The icon is padded
    // by 1 dp, so the ring surrounds it. The indicator is declared after the button, so it draws
    // on top of it.
    val delta = 2.dp
    val progressSize = DpSize(
        width = size.width + delta,
        height = size.height + delta
    )
    Box(contentAlignment = Alignment.Center) {
        GenericIconButton(
            painter = icon,
            tint = color,
            size = size,
            modifier = Modifier.padding(1.dp),
            onClick = onClick,
            onIconClick = onOutsideClick,
            // Enabled once the target progress (not the animated one) reaches zero
            enabled = progress == 0F,
            fraction = clickableRatio
        )
        CircularProgressIndicator(
            progress = { animatedProgress.value },
            modifier = Modifier
                .size(progressSize),
            color = countdownColor,
            strokeWidth = delta
        )
    }
}

@Composable
private fun InvisibleCloseButton(
    timeLeft: Long,
    icon: Painter,
    color: Color,
    size: DpSize,
    clickableRatio : Float,
    onClick: () -> Unit,
    onOutsideClick: () -> Unit
) {
    // While any time remains, nothing is composed here, so during the delay the button is neither
    // visible nor clickable.
    if (timeLeft == 0L) {
        GenericIconButton(
            painter = icon,
            tint = color,
            size = size,
            onClick = onClick,
            onIconClick = onOutsideClick,
            enabled = true,
            fraction = clickableRatio
        )
    }
}
