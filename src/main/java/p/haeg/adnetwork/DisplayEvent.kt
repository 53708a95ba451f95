package p.haeg.adnetwork

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope

/**
 * A search for the WebView a shown ad renders in: looked for as the given object type inside the display object (a
 * view, an activity or an ad) as deep as md, then bound to the verifier's WebView session and handed to the
 * callback. The caller's class and method say where it was asked from.
 */
class DisplayEvent(
    val scope: CoroutineScope,
    val adObjectType: AdObjectType,
    val displayObject: Any?,
    val md: Int,
    val webViewSession: AdViewSession?,
    val callerClass: Class<*>,
    val methodName: String,
    val callback: ((WebView?) -> Unit)? = null
)
