/*
 * Stores every argument of a CTA button call so that any holder of a Function2 of Composer and Int
 * can repeat the same ctaButtonContent call later.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

import io.adn.sdk.internal.domain.model.ad.AdPromotedApp

// Forwards the captured button arguments together with the composer to ctaButtonContent.
internal class CTAButtonLambda1(
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val containerColor: Color,
    private val text: String,
    private val textColor: Color,
    private val textSize: TextUnit,
    private val direction: SlideDirection,
    private val app: AdPromotedApp,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The changed parameter shadows the field of the same name, so this.changed passes the stored
     * value and the bare changed passes this call's value; swapping them sends the wrong integers.
     */
    override operator fun invoke(composer: Composer, changed: Int) {
        // The named arguments keep ctaButtonContent's own parameter order, which lets composer and
        // changed follow positionally; reordering any named argument stops this call from
        // compiling.
        ctaButtonContent(
            onClick = onClick,
            modifier = modifier,
            containerColor = containerColor,
            text = text,
            textColor = textColor,
            textSize = textSize,
            direction = direction,
            app = app,
            changed = this.changed,
            changed1 = changed1,
            composer,
            changed
        )
    }
}
