package p.haeg.adnetwork

import com.appharbr.sdk.storage.AHStorage
import org.json.JSONObject

/**
 * Sends the SDK's errors and its reports about itself to the backend's event endpoint (through EventBus,
 * so they leave once the SDK is initialized). An exception is also kept in storage under the given key
 * until it was sent, so that one thrown while the app crashes is sent on the next start.
 */
object ErrorReporter {

    /** Debug reports are sent in debug mode only. */
    @JvmStatic
    fun shouldReport(category: ErrorCategory): Boolean = category != ErrorCategory.DEBUG || AppHarbrManager.isDebug()

    /**
     * Reports [format] as the message of a [type] event; [extraInfo] is the ad it is about (an [AdMarkup])
     * or more text.
     */
    @JvmStatic
    @JvmOverloads
    fun report(type: ErrorCategory, format: String, extraInfo: Any? = null) {
        if (!shouldReport(type)) return
        val markup = (extraInfo as? AdMarkup)?.let { AdMarkup(it, it.impressionId) } ?: AdMarkup(true)
        markup.setEventName("error")
        markup.setCategory(type)
        markup.setMessage(format)
        (extraInfo as? String)?.let { markup.setDetails(it) }
        send(markup, null)
    }

    @JvmStatic
    fun reportException(exception: Exception) {
        reportException(exception, "saved_exception", ErrorCategory.SDK_CRASH, "exception", null)
    }

    /** Keeps the exception under [storageKey] and sends it; the key is cleared once it was sent. */
    @JvmStatic
    fun reportException(throwable: Throwable, storageKey: String, category: ErrorCategory, eventName: String, markup: AdMarkup?) {
        if (!shouldReport(category)) return
        val saved = JSONObject()
            .put("category", category.name)
            .put("event", eventName)
            .put("message", throwable.stackTraceToString())
            .put("key", storageKey)
        AHStorage.getInstance().putString(storageKey, saved.toString())
        reportSaved(saved, markup)
    }

    /** Sends the given markup as an event, or with none the exception a previous run kept. */
    @JvmStatic
    fun reportMarkup(markup: AdMarkup?) {
        if (markup != null) {
            send(markup, null)
            return
        }
        val saved = AHStorage.getInstance().getString("saved_exception", null) ?: return
        runCatching { reportSaved(JSONObject(saved), null) }
    }

    private fun reportSaved(saved: JSONObject, adMarkup: AdMarkup?) {
        val markup = adMarkup?.let { AdMarkup(it, it.impressionId) } ?: AdMarkup(true)
        markup.setEventName(saved.optString("event"))
        markup.setCategory(ErrorCategory.valueOf(saved.optString("category", ErrorCategory.SDK_EXCEPTION.name)))
        markup.setMessage(saved.optString("message"))
        send(markup) { status ->
            if (status == CallbackStatus.SUCCESS) AHStorage.getInstance().remove(saved.optString("key"))
        }
    }

    private fun send(markup: AdMarkup, onDone: ((CallbackStatus?) -> Unit)?) {
        EventBus.getInstance().post(
            EventPostRequest(markup, EventResponse::class.java) { status, _, _ -> onDone?.invoke(status) }
        )
    }
}
