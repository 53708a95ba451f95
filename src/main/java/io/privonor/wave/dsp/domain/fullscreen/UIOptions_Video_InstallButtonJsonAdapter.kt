/*
 * Converts an install-button JSON object to and from UIOptions.Video.InstallButton, and decodes
 * the icon through the ImageResource adapter obtained from Moshi. Both "icon" and "timeout" are
 * required. An explicit null throws unexpectedNull as soon as it is read. A key that never appears
 * throws missingProperty only after the whole object has been consumed.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.dsp.domain.ImageResource

internal class UIOptions_Video_InstallButtonJsonAdapter(moshi: Moshi) :
    JsonAdapter<UIOptions.Video.InstallButton?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "timeout")
    private val iconAdapter: JsonAdapter<ImageResource?> =
        moshi.adapter(ImageResource::class.java, emptySet(), "icon")
    private val timeoutAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.java, emptySet(), "timeout")

    override fun fromJson(reader: JsonReader): UIOptions.Video.InstallButton {
        var icon: ImageResource? = null
        var timeout: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key is duplicated, its last value is kept, and every occurrence is still
            // checked for null.
            when (reader.selectName(options)) {
                0 -> icon = iconAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "icon",
                    "icon",
                    reader
                )
                1 ->
                    timeout = timeoutAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "timeout", "timeout",
                        reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run in order, so when both keys are missing the error names "icon".
        return UIOptions.Video.InstallButton(
            icon = icon ?: throw JsonUtil.missingProperty("icon", "icon", reader),
            timeout = timeout ?: throw JsonUtil.missingProperty("timeout", "timeout", reader)
        )
    }

    /**
     * The capacity of 51 is 21 for the prefix, 29 for "UIOptions.Video.InstallButton" and 1 for
     * the parenthesis.
     */
    override fun toString(): String =
        buildString(capacity = 51) {
            append("GeneratedJsonAdapter(").append("UIOptions.Video.InstallButton")
                .append(')')
        }

    override fun toJson(writer: JsonWriter, value: UIOptions.Video.InstallButton?) {
        // A null InstallButton is rejected rather than written, even though the adapter's type
        // parameter is nullable, and the message points callers to nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        iconAdapter.toJson(writer, value.icon)
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value.timeout)
        writer.endObject()
    }
}
