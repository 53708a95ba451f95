/*
 * Converts a skip-button JSON object to and from UIOptions.SkipButton, and passes the type and
 * timeout values to adapters that the Moshi instance supplies at construction. Reading walks the
 * object once and keeps each known field in a local variable. The result is built only after
 * endObject, so "type" must be present while "timeout" may be absent or null.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

internal class UIOptions_SkipButtonJsonAdapter(moshi: Moshi) : JsonAdapter<UIOptions.SkipButton>() {
    /**
     * The order of these names fixes what selectName returns, so in fromJson 0 means "type" and 1
     * means "timeout".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "timeout")
    private val typeAdapter: JsonAdapter<UIOptions.SkipButton.SkipButtonType> =
        moshi.adapter(UIOptions.SkipButton.SkipButtonType::class.java, emptySet(), "type")
    private val timeoutAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "timeout")

    override fun fromJson(reader: JsonReader): UIOptions.SkipButton {
        var type: UIOptions.SkipButton.SkipButtonType? = null
        var timeout: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // An explicit JSON null for "type" fails here, which is a different error from the
                // missingProperty thrown when the key never appears.
                0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "type",
                    "type",
                    reader
                )
                1 -> timeout = timeoutAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UIOptions.SkipButton(
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            timeout = timeout
        )
    }

    /**
     * The capacity of 42 is exact: 21 characters of prefix, 20 for "UIOptions.SkipButton" and 1
     * for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(capacity = 42) {
            append("GeneratedJsonAdapter(").append("UIOptions.SkipButton").append(')')
        }

    override fun toJson(writer: JsonWriter, value: UIOptions.SkipButton?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value.timeout)
        writer.endObject()
    }
}
