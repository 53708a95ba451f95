package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.DpSize

import io.adn.sdk.internal.ui.utils.noRippleClickable
import io.adn.sdk.internal.ui.utils.shadow
import io.adn.sdk.internal.ui.utils.UIConstants

@Composable
internal fun GenericIconButton(
    modifier: Modifier = Modifier,
    painter: Painter,
    onClick: () -> Unit,
    onIconClick: () -> Unit = { },
    enabled: Boolean = true,
    contentDescription: String? = null,
    tint: Color = UIConstants.DEFAULT_BUTTON_COLOR,
    size: DpSize = UIConstants.DEFAULT_BUTTON_SIZE,
    shadow: Boolean = true,
    fraction: Float = 1f
) {
    Box(
        modifier = modifier
            .size(size)
            .then(
                // Conditionally adds a drop shadow effect to the button if shadow is set
                if (shadow) Modifier.shadow() else Modifier
            ),
        contentAlignment = Alignment.Center
    ) {

        // The icon itself, drawn from the given painter and clickable through onIconClick
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize()
                .noRippleClickable(onClick = onIconClick),
            tint = tint
        )

        // Overlay covering the given fraction of the button that handles the main click
        Box(modifier = Modifier.fillMaxSize(fraction).noRippleClickable(enabled = enabled, onClick = onClick))
    }
}
