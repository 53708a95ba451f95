/*
 * Shows one call-to-action label inside a row, using the text, color and size fixed when the
 * object is built.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

internal class CTAButtonCtaButtonClosure4x2x1(
    private val text: String,
    private val textColor: Color,
    private val textSize: TextUnit
) {

    @Composable
    operator fun invoke(button: RowScope) {
        // One line with zero letter spacing keeps the label from wrapping, and the theme's spacing
        // does not change its width.
        Text(
            text = text,
            color = textColor,
            fontSize = textSize,
            maxLines = 1,
            letterSpacing = 0.sp,
        )
    }
}
