/*
 * Renders a play/pause toggle that shows the pause icon while playing and the play icon otherwise.
 * It holds no state of its own: it reports the requested new state through onPlayStateChange, and
 * the caller must pass the new isPlaying value back in for the icon to switch.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import io.adn.sdk.R
import io.adn.sdk.internal.ui.utils.UIConstants

@Composable
internal fun PlayButton(
    isEnabled : Boolean,
    isPlaying: Boolean,
    onPlayStateChange: (Boolean) -> Unit,
    modifier: Modifier,
    size: DpSize = UIConstants.DEFAULT_BUTTON_SIZE,
    color: Color = UIConstants.DEFAULT_BUTTON_COLOR,
    pauseIcon: Painter = painterResource(R.drawable.adn__ic_pause),
    playIcon: Painter = painterResource(R.drawable.adn__ic_play),
    shadowEnabled: Boolean = true,
) {
    // The visible flag is fixed at true, so this wrapper always shows its content.
    AnimatedVisibility(
        modifier = modifier,
        visible = true,
    ) {
        val painter = if (isPlaying) {
            pauseIcon
        } else {
            playIcon
        }
        // Clicks are ignored while the button is disabled
        val onClick = remember(isEnabled, onPlayStateChange, isPlaying) {
            {
                if(isEnabled) {
                    // The inverted flag is sent, so a click while isPlaying is true reports false,
                    // which is a pause request.
                    onPlayStateChange(!isPlaying)
                }
            }
        }
        GenericIconButton(painter = painter, onClick = onClick, contentDescription = "Pause/Play", size = size, tint = color, shadow = shadowEnabled)
    }
}
