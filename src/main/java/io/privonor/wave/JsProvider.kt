/*
 * Supplies the OM SDK script for ad HTML. loadOmsdkJs fetches the script on the IO executor and
 * falls back to a bundled raw resource, storing the text and its source in an atomic reference.
 * injectOmsdk reads that reference and inserts the script into ad markup; while nothing is loaded,
 * it returns the markup unchanged.
 */
package io.privonor.wave

import android.content.Context
import com.iab.omid.library.adjoeio.ScriptInjector
import io.privonor.wave.threading.ioExecutor
import java.util.concurrent.atomic.AtomicReference

class JsProvider(private val applicationContext: Context, private val httpCall: HttpCall, private val sentry: SentryReport) {

    /**
     * Null until a load finishes. It is written from the IO executor and read by other callers.
     */
    private val omsdkJs: AtomicReference<Pair<String, JsSource>?> = AtomicReference()

    fun getOmsdkJsRef() = omsdkJs

    fun loadOmsdkJs() {
        //skip when the script was already loaded from the network
        if (omsdkJs.get()?.second == JsSource.Network) {
            return
        }
        ioExecutor {
            try {
                val res = httpCall.execute(
                    url = "https://omsdk.cdn.example/omsdk-v1.js"
                )

                // A response with no body also falls back to the local copy.
                omsdkJs.set(res.body?.string()?.let { Pair(it, JsSource.Network) }
                    ?: loadLocalOmsdk())
            } catch (e: Exception) {
                omsdkJs.set(loadLocalOmsdk())
                OmLogger.error("OMSDKjsProvider#onFailure: ", e)
                sentry.report("FAIL_RETRIEVE_OMSDK_JS", e)
            }
        }
    }

    fun getOmsdkJsSource() = omsdkJs.get()?.first

    fun injectOmsdk(adHtml: String): String {
        return getOmsdkJsSource()?.let { omsdk ->
            ScriptInjector.injectScriptContentIntoHtml(omsdk, adHtml)
        } ?: adHtml
    }


    fun loadLocalOmsdk(): Pair<String, JsSource>? {
        return tryOptional {
            // Reads the whole resource into a buffer sized by available() and tags the result
            // Local.
            applicationContext.resources.openRawResource(R.raw.omsdk_v1).use { stream ->
                val size = stream.available()
                val buffer = ByteArray(size)
                stream.read(buffer)
                Pair(buffer.toString(Charsets.UTF_8), JsSource.Local)
            }
        }
    }

    enum class JsSource {
        Network, Local
    }
}

/** The name the OM session and the banner give the provider of the OM SDK script. */
typealias OmsdkJsProvider = JsProvider
