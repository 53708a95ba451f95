/*
 * Lets page JavaScript report a clicked element, passing its string unchanged to listener.
 */
package io.privonor.wave

import android.webkit.JavascriptInterface

internal class WebViewClickBridge(
    private val listener: StringCallback
) {

    @JavascriptInterface
    fun onClick(element: String?) {
        listener.deliver(element)
    }

}
