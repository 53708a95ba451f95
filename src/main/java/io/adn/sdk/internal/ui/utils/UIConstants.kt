/*
 * Holds the default colors, sizes and paddings used by the SDK's Compose UI as read-only values on
 * one object, plus a function that builds the mute button padding from a single flag.
 */
package io.adn.sdk.internal.ui.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object UIConstants {

    internal val DEFAULT_BACKGROUND_COLOR = Color(0xFF0C0C0C)
    internal val DEFAULT_BUTTON_COLOR = Color.White
    internal val DEFAULT_TEXT_BUTTON_COLOR = Color.White
    internal val DEFAULT_TEXT_BUTTON_BGD = Color(0xFF4285F4)

    internal val DEFAULT_PLAYER_PROGRESS_COLOR = Color(0xFF1877F2)
    internal val DEFAULT_COUNTDOWN_PROGRESS_COLOR = Color(0xFF848484)

    internal val DEFAULT_BUTTON_SIZE = DpSize(24.dp, 24.dp)
    internal val DEFAULT_BUTTON_TEXT_SIZE = 20.sp
    /**
     * The horizontal value applies to both start and end, and the vertical value to both top and
     * bottom, so this gives 10.dp at each side and 30.dp above and below.
     */
    internal val DEFAULT_BUTTON_PADDING = PaddingValues(horizontal = 10.dp, vertical = 30.dp)
    internal val DEFAULT_STORE_PADDING = PaddingValues(horizontal = 10.dp, vertical = 20.dp)
    /**
     * Only vertical padding is set here, so horizontal padding stays at zero.
     */
    internal val CTA_BUTTON_PADDING = PaddingValues(vertical = 25.dp)

    // The bottom padding is raised to keep the button clear of content below it.
    internal fun muteButtonPadding(isRaisedPosition: Boolean) =
        PaddingValues(
            start = 10.dp,
            top = 30.dp,
            end = 10.dp,
            bottom = if (isRaisedPosition) 120.dp else 30.dp
        )
}
