/*
 * Keeps at most one attached MraidWebView and turns each send call into a `window.mraidbridge`
 * script run through sendJs. With no view attached, those calls do nothing. attachView must come
 * before load, or load fails with WebviewLoadError. After destroy, later sends are dropped and
 * event returns a new empty flow.
 */
package io.adn.sdk.internal.ui.common.mraid

import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import org.json.JSONObject

/**
 * See [MraidBridge]: native to page calls go to `window.mraidbridge` of the `adn.mraid.js` asset,
 * page to native commands come from the web view's client.
 */
internal class MraidBridgeImpl : MraidBridge {
    private var webView: MraidWebView? = null

    override fun sendIsViewable(isViewable: Boolean) = call("setIsViewable", isViewable)

    override fun sendLayoutMetrics(metrics: MraidLayoutMetrics) {
        // The four metrics go out as four separate scripts, in this order.
        with(metrics) {
            call("setScreenSize", screenSize.width, screenSize.height)
            call("setMaxSize", maxSize.width, maxSize.height)
            call("setDefaultPosition", defaultPosition.left, defaultPosition.top, defaultPosition.width, defaultPosition.height)
            call("setCurrentPosition", currentPosition.left, currentPosition.top, currentPosition.width, currentPosition.height)
        }
    }

    override fun sendPlacementType(placementType: MraidPlacementType) = call("setPlacementType", placementType.value)

    override fun sendReady() = call("notifyReady")

    override fun sendSupports(sms: Boolean, tel: Boolean, calendar: Boolean, storePicture: Boolean, inlineVideo: Boolean) =
        call("setSupports", sms, tel, calendar, storePicture, inlineVideo)

    override fun sendViewState(state: MraidViewState) = call("setState", state.value)

    /**
     * The script receives the message before the command, the reverse of this method's parameter
     * order.
     */
    override fun sendError(command: String, msg: String) = call("notifyError", msg, command)

    override fun sendNativeCommandComplete(command: String) = call("nativeCallComplete", command)

    override fun attachView(view: MraidWebView) {
        webView = view
    }

    /** Loads [content] and waits for the page to finish loading or fail. */
    override suspend fun load(content: String): Result<Unit> {
        val view = webView ?: return Result.failure(AdException(AdError.WebviewLoadError))
        return coroutineScope {
            // UNDISPATCHED starts collecting before loadHtmlContent runs, so the collector is
            // already waiting when the page starts loading. The first result it receives becomes
            // load's result.
            val result = async(start = CoroutineStart.UNDISPATCHED) { view.client.loadResult.first() }
            view.loadHtmlContent(content)
            result.await()
        }
    }

    /**
     * Without a view, this is a fresh flow that nothing emits into. Attaching a view later does
     * not change a flow that was already returned.
     */
    override fun event(): SharedFlow<MraidWebViewEvent> = webView?.client?.event ?: MutableSharedFlow()

    override fun destroy() {
        webView = null
    }

    private fun call(function: String, vararg args: Any) {
        // Strings are JSON-quoted and other values use toString. For example, setScreenSize with
        // 360 and 640 gives `setScreenSize(360,640)`, and sendError("close", "x") gives
        // `notifyError("x","close")`.
        val arguments = args.joinToString(",") { if (it is String) JSONObject.quote(it) else it.toString() }
        webView?.sendJs("window.mraidbridge.$function($arguments)")
    }
}
