/*
 * Builds JavaScript snippets that a web view evaluates to drive the page's privonorBridge object:
 * ready and state events, viewability, supported features, and size and position values formatted
 * from AdViewRects. inlineMraidScript reads the bundled raw mraid script through loadMraidSource
 * and openMraidResource. It then wraps that script in code that adds it to the page head, but only
 * when no mraid object exists yet. Each method only returns a string and does not run it.
 */
package io.privonor.wave

import android.content.Context
import android.util.Base64
import io.privonor.wave.threading.cpuExecutor
import java.io.InputStream
import java.net.URLEncoder

internal class PrivonorBridgeScripts {
    fun readyScript() = "privonorBridge.notifyReadyEvent();"

    fun stateScript(state: MraidState) = "privonorBridge.setState('${state.toJsString()}')"

    /**
     * The action's method string is passed back as a quoted JavaScript argument.
     */
    fun nativeCallCompleteScript(method: MraidAction) = "window.privonorBridge.nativeCallComplete('${method.method}')"

    fun sizeChangeScript(mraidMetrics: AdViewRects) = "privonorBridge.notifySizeChangeEvent(${mraidMetrics.formatSize(mraidMetrics.currentAdRectDips)});"

    fun isViewableScript(isViewable: Boolean) = "privonorBridge.setIsViewable($isViewable)"

    fun supportsScript(sms: Boolean, tel: Boolean, calendar: Boolean, storePicture: Boolean, inlineVideo: Boolean) =
        "privonorBridge.setSupports($sms, $tel, $calendar, $storePicture, $inlineVideo)"

    fun inlineMraidScript(context: Context): String? {
        return try {
            // URLEncoder turns spaces into '+', which decodeURIComponent leaves as '+', so each
            // one is rewritten as %20 and the text decodes back to the original.
            val mraidStringEscaped = URLEncoder.encode(loadMraidSource(context), "UTF-8")
                .replace("+", "%20")
            // Base64 output uses only letters, digits, '+', '/' and '=', so it can sit inside the
            // single-quoted JavaScript literal below; the page undoes both steps with atob and
            // then decodeURIComponent.
            val mraidStringBase64 = Base64.encodeToString(mraidStringEscaped.toByteArray(), Base64.NO_WRAP)

            "(function() { \n" +
                    "if(\"undefined\" != typeof mraid) return; \n" +
                    "var parent = document.getElementsByTagName('head').item(0); \n" +
                    "var script = document.createElement('script'); \n" +
                    "script.type = 'text/javascript'; \n" +
                    "script.innerHTML = decodeURIComponent(window.atob('${mraidStringBase64}')); \n" +
                    "parent.appendChild(script); \n" +
                    "})()"
        } catch (e: Exception) {
            // Any failure, including failure to read the resource, leads to the null return below
            // instead of a script.
            Logger3.warn("tryOptional WARNING", e)
            if (ServiceContainer.isInitialized()) {
                // Errors are only reported once the SDK is set up
                cpuExecutor { ServiceContainer.errorReporter.report("TRY_OPTIONAL", e, LogLevel.WARNING) }
            } else {
                Logger3.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            null
        }
    }

    fun loadMraidSource(context: Context) = openMraidResource(context)
        .use { inputStream ->
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            String(bytes)
                .replace(Regex("(?m)^\\s+"), "")
                .replace(Regex("(?m)^//.*(?=\\n)"), "")
        }

    internal fun openMraidResource(context: Context): InputStream {
        return context.resources.openRawResource(R.raw.mraid)
    }

    /**
     * Emits four setter calls in one string, covering the screen, the maximum size taken from the
     * root view, the current ad rectangle and the default ad rectangle.
     */
    fun screenSizeScript(mraidMetrics: AdViewRects): String =
        "privonorBridge.setScreenSize(${mraidMetrics.formatSize(mraidMetrics.screenRectDips)});" +
                "privonorBridge.setMaxSize(${mraidMetrics.formatSize(mraidMetrics.rootViewRectDips)});" +
                "privonorBridge.setCurrentPosition(${mraidMetrics.formatSize(mraidMetrics.currentAdRectDips)});" +
                "privonorBridge.setDefaultPosition(${mraidMetrics.formatSize(mraidMetrics.defaultAdRectDips)});"
}
