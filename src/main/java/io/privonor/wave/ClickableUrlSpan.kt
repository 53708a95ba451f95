/*
 * A text span that passes its stored URL to a callback when tapped.
 */
package io.privonor.wave

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableUrlSpan(
    private val textUrl: String,
    private val color: Int,
    private val onClick: (String) -> Unit
) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClick.invoke(textUrl)
    }

    /**
     * Skips the superclass call, so the fixed color replaces the link color and no underline is
     * drawn.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
