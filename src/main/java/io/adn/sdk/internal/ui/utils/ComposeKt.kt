@file:JvmName("ComposeKt")

package io.adn.sdk.internal.ui.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import io.adn.sdk.internal.domain.model.ui.LayoutPosition

/** Clickable without the ripple indication. */
internal fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = onClick,
    )
}

/** A soft dark disc behind a button, so that it stays visible on light content. */
internal fun Modifier.shadow(): Modifier = drawBehind {
    drawCircle(color = Color.Black.copy(alpha = 0.3f), radius = size.minDimension * 0.6f)
}

internal fun LayoutPosition.toAlignment(): Alignment = when (this) {
    LayoutPosition.TopLeft -> Alignment.TopStart
    LayoutPosition.TopRight -> Alignment.TopEnd
    LayoutPosition.BottomLeft -> Alignment.BottomStart
    LayoutPosition.BottomRight -> Alignment.BottomEnd
}

/** An ARGB color int as a Compose color. */
internal fun Int.toColor(): Color = Color(this)

/** A size in dp as a square. */
internal fun Int.toDpSize(): DpSize = DpSize(dp, dp)

/** What went wrong when an image failed to load. */
internal fun AsyncImagePainter.State.Error.message(): String = result.throwable.message ?: result.throwable.toString()
