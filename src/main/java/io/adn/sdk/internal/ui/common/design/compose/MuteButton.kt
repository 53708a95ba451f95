/*
 * Renders a mute/unmute icon button for ad playback. muteButton turns an AdMuteConfig into content
 * for a BoxScope, deriving alignment, padding, size and color from the config, then hands off to
 * MuteButton. MuteButton keeps no state of its own, so the caller must pass the updated value back
 * in as isMuted after onMuteChange fires.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize

import io.adn.sdk.R
import io.adn.sdk.internal.domain.model.ad.AdMuteConfig
import io.adn.sdk.internal.ui.utils.toAlignment
import io.adn.sdk.internal.ui.utils.toColor
import io.adn.sdk.internal.ui.utils.toDpSize
import io.adn.sdk.internal.ui.utils.UIConstants

/**
 * The returned lambda only works inside a Box, because Modifier.align exists only in BoxScope; the
 * padding depends on config.isRaisedPosition.
 */
@Composable
internal fun muteButton(config: AdMuteConfig, isEnabled: Boolean, isMuted: Boolean, onMuteChange: (Boolean) -> Unit) : @Composable BoxScope.() -> Unit = {
    MuteButton(
        isEnabled = isEnabled,
        isMuted = isMuted,
        onMuteChange = onMuteChange,
        modifier = Modifier.align(config.position.toAlignment()).padding(UIConstants.muteButtonPadding(config.isRaisedPosition)),
        buttonSize = config.size.toDpSize(),
        buttonColor = config.color.toColor()
    )
}

/**
 * Both icon defaults are resolved with painterResource during composition.
 */
@Composable
internal fun MuteButton(
    isEnabled: Boolean,
    isMuted: Boolean,
    onMuteChange: (Boolean) -> Unit,
    modifier: Modifier,
    buttonSize: DpSize = UIConstants.DEFAULT_BUTTON_SIZE,
    buttonColor: Color = UIConstants.DEFAULT_BUTTON_COLOR,
    mutedIcon: Painter = painterResource(id = R.drawable.adn__ic_volume_off),
    unmutedIcon: Painter = painterResource(id = R.drawable.adn__ic_volume_up),
    highlighted: Boolean = true
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // A disabled button still shows the icon for the current state, but its clicks do nothing;
        // highlighted is passed through as the shadow flag.
        GenericIconButton(
            painter = if (isMuted) mutedIcon else unmutedIcon,
            onClick = {
                if(isEnabled) {
                    // Reports the inverted state: if isMuted is true, the callback receives false,
                    // which asks for unmute.
                    onMuteChange(!isMuted)
                }
            },
            contentDescription = "Mute/Unmute",
            tint = buttonColor,
            size = buttonSize,
            shadow = highlighted
        )
    }
}
