/*
 * Captures a close button's type, callbacks, elevation, colors, optional painter and integer
 * values so closeButtonContent can be called again later with just a Composer and an Int.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

import io.adn.sdk.internal.domain.model.ui.CloseButtonType

// Forwards the captured close button arguments together with the composer to closeButtonContent.
internal class CloseButtonLambda4(
    private val type: CloseButtonType,
    private val changed: Int,
    private val onClick: () -> Unit,
    private val onDismiss: (() -> Unit)?,
    private val elevation: Float,
    private val modifier: Modifier,
    private val color1: Color,
    private val color2: Color,
    private val color3: Color,
    private val painter: Painter?,
    private val changed1: Int,
    private val changed2: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The field changed is shadowed here, so this.changed passes the stored value while the
     * trailing changed is the one supplied by this call.
     */
    override operator fun invoke(composer: Composer, changed: Int) {
        // Named arguments stay at their own positions so the last two can be positional; onDismiss
        // and painter may be null and are passed on as they are.
        closeButtonContent(
            type = type,
            changed = this.changed,
            onClick = onClick,
            onDismiss = onDismiss,
            elevation = elevation,
            modifier = modifier,
            color1 = color1,
            color2 = color2,
            color3 = color3,
            painter = painter,
            changed1 = changed1,
            changed2 = changed2,
            composer,
            changed
        )
    }
}
