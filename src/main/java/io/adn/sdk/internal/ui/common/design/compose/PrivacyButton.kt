/*
 * Draws the privacy (info) icon button, either from explicit values or from an AdPrivacyConfig
 * through privacyButton. privacyButton returns a BoxScope lambda rather than drawing directly.
 * That lambda can only run as the content of a Box, where it aligns the button by the config's
 * position and pads it.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import io.adn.sdk.R
import io.adn.sdk.internal.domain.model.ad.AdPrivacyConfig
import io.adn.sdk.internal.ui.utils.UIConstants
import io.adn.sdk.internal.ui.utils.toAlignment
import io.adn.sdk.internal.ui.utils.toColor
import io.adn.sdk.internal.ui.utils.toDpSize

// Builds box content that places the privacy button as described by the config
@Composable
internal fun privacyButton(config: AdPrivacyConfig, onClick: () -> Unit): @Composable BoxScope.() -> Unit {
    // Modifier.align is a BoxScope extension, so it is only available inside the returned lambda,
    // which runs in the caller's Box.
    return {
        PrivacyButton(
            modifier = Modifier.align(config.position.toAlignment())
                .padding(UIConstants.DEFAULT_BUTTON_PADDING),
            onClick = onClick,
            size = config.size.toDpSize(),
            color = config.color.toColor()
        )
    }
}

@Composable
internal fun PrivacyButton(
    modifier: Modifier,
    onClick: () -> Unit,
    size: DpSize = UIConstants.DEFAULT_BUTTON_SIZE,
    color: Color = UIConstants.DEFAULT_BUTTON_COLOR,
    painter: Painter = painterResource(R.drawable.adn__ic_info),
    shadowEnabled: Boolean = true,
) {
    // This wrapper Box receives the caller's modifier, so any alignment and padding land on it
    // rather than on the icon itself.
    Box(modifier = modifier
        , contentAlignment = Alignment.TopStart) {
        // The callback is keyed on onClick, so a new callback from the caller replaces the cached
        // wrapper instead of a stale one being kept.
        val clickHandler = remember(onClick) {
            { onClick() }
        }
        GenericIconButton(painter = painter, onClick = clickHandler, contentDescription = "privacy", size = size, tint = color, shadow = shadowEnabled)
    }
}
