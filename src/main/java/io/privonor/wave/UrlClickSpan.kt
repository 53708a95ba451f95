package io.privonor.wave

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * A link of the consent text: drawn in [color], it hands its [url] to [onUrlClick] when tapped.
 */
internal class UrlClickSpan(
    private val url: String,
    private val color: Int,
    private val onUrlClick: (String) -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onUrlClick(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
