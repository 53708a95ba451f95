/*
 * Returns Box content that waits a delay after entering composition, then slides a PromoCardView
 * up into view from below its aligned spot. One shared visible flag drives AnimatedVisibility. The
 * drag gesture and the card's dismiss button both set the flag to false before calling onDismiss,
 * so the card slides back out. The private dragDismissable modifier stores the drag offset in an
 * Animatable, moves the content down with the finger, and on release either dismisses it or
 * springs it back to zero.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.ui.utils.UIConstants

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Builds the store overlay content for a Box:
 * - Shown after [delayBeforeDisplay], aligned with [alignment] and padded with [padding]
 * - Slides in and out vertically
 * - Can be dragged down to dismiss when [isDismissable]
 */
@Composable
internal fun storeOverlay(
    promotedApp: AdPromotedApp,
    delayBeforeDisplay: Double = 1.0,
    isDismissable: Boolean = true,
    onCtaClick: () -> Unit,
    onDismiss: () -> Unit = {},
    alignment: Alignment = Alignment.BottomCenter,
    padding: PaddingValues = UIConstants.DEFAULT_STORE_PADDING,
): @Composable BoxScope.() -> Unit {
    // The visible state is remembered inside the returned lambda, so it belongs to the place in
    // the Box where that lambda is invoked, not to the storeOverlay call.
    return {
        val visible = remember { mutableStateOf(false) }

        // Delai d'affichage après le montage
        LaunchedEffect(Unit) {
            // Converts seconds to milliseconds, so 1.5 becomes 1500 ms. toLong truncates any
            // fraction of a millisecond.
            delay((delayBeforeDisplay * 1000).toLong())
            // LaunchedEffect(Unit) runs once each time this content enters composition, and
            // nothing here sets the flag back to true after a dismissal.
            visible.value = true
        }

        // Animation d'apparition/disparition
        AnimatedVisibility(
            visible = visible.value,
            modifier = Modifier
                .align(alignment)
                .padding(padding),
            enter = slideInVertically(
                animationSpec = tween(800),
                initialOffsetY = { it },
            ),
            exit = slideOutVertically(
                animationSpec = tween(500),
                targetOffsetY = { it },
            ),
        ) {
            // This one height is passed to the card and also caps how far it can be dragged.
            val containerHeight = 68.dp

            Box(
                modifier = if (isDismissable) {
                    // With the default fraction of 0.5, 68.dp at density 2 gives a 136 px range
                    // and a 68 px dismiss threshold.
                    Modifier.dragDismissable(
                        containerHeight = containerHeight,
                        onDismiss = {
                            visible.value = false
                            onDismiss()
                        },
                    )
                } else {
                    // When the overlay is not dismissable, no drag handling is attached, and the
                    // card's dismiss button is hidden as well.
                    Modifier
                },
            ) {
                PromoCardView(
                    promotedApp = promotedApp,
                    onCtaClick = onCtaClick,
                    showDismissButton = isDismissable,
                    onDismissClick = {
                        visible.value = false
                        onDismiss()
                    },
                    containerHeight = containerHeight,
                )
            }
        }
    }
}

/**
 * Modifier qui rend un composable draggable vers le bas.
 * Quand le drag dépasse [dismissThresholdFraction] de la hauteur, [onDismiss] est appelé.
 * Sinon, le composable revient à sa position initiale.
 */
private fun Modifier.dragDismissable(
    containerHeight: Dp,
    dismissThresholdFraction: Float = 0.5f,
    onDismiss: () -> Unit,
): Modifier = composed {
    // Holds the downward offset in pixels, starting at 0.
    val animatable = remember { Animatable(0f) }
    val density = LocalDensity.current
    val heightPx = with(density) { containerHeight.toPx() }
    val dismissThresholdPx = heightPx * dismissThresholdFraction
    val coroutineScope = rememberCoroutineScope()

    this
        .offset {
            // The offset is read in the lambda, so each drag frame moves the content without
            // recomposing it.
            IntOffset(x = 0, y = animatable.value.roundToInt())
        }
        .pointerInput(Unit) {
            // Each drag step adds its delta to the current offset and clamps it to 0..heightPx, so
            // the card can't move above its start. For example, 120 + 30 with heightPx 136 becomes
            // 136.
            detectVerticalDragGestures(
                onVerticalDrag = { change, dragAmount ->
                    change.consume()
                    val newValue = (animatable.value + dragAmount)
                        .coerceIn(0f, heightPx)
                    coroutineScope.launch {
                        // snapTo is a suspend function, so it has to run in a coroutine.
                        animatable.snapTo(newValue)
                    }
                },
                onDragEnd = {
                    if (animatable.value > dismissThresholdPx) {
                        // The offset must be strictly greater than the threshold, and an equal
                        // offset springs back. The offset is not reset, so the exit animation
                        // starts from the dragged position.
                        onDismiss()
                    } else {
                        coroutineScope.launch {
                            // Below the threshold, the card eases back to its resting position
                            // over 300 ms.
                            animatable.animateTo(
                                targetValue = 0f,
                                animationSpec = tween(durationMillis = 300),
                            )
                        }
                    }
                },
            )
        }
}
