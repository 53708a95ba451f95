/*
 * Reads and writes UIOptions as a JSON object with two required members, video and endCard. Each
 * member is passed to the adapter for its class, obtained once from the Moshi instance. fromJson
 * collects both in any order, skips unknown keys, and builds UIOptions only when both are set.
 * toJson writes both under the same names.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util.missingProperty
import io.privonor.wave.Util.unexpectedNull

class UIOptionsJsonAdapter(moshi: Moshi) : JsonAdapter<UIOptions>() {
    /**
     * Index 0 is video and 1 is endCard; the when branches in fromJson rely on this order.
     */
    private val jsonOptions = JsonReader.Options.of("video", "endCard")

    private val videoAdapter = moshi.adapter<UIOptions.Video>(UIOptions.Video::class.java, emptySet(), "video")
    private val endCardAdapter = moshi.adapter<UIOptions.EndCard>(UIOptions.EndCard::class.java, emptySet(), "endCard")

    override fun fromJson(reader: JsonReader): UIOptions {
        reader.beginObject()
        var video: UIOptions.Video? = null
        var endCard: UIOptions.EndCard? = null
        while (reader.hasNext()) {
            when (reader.selectName(jsonOptions)) {
                // A member that is present but null fails at once; a missing one fails after
                // endObject through missingProperty.
                0 -> video = videoAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "video", "video", reader,
                )
                1 -> endCard = endCardAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "endCard", "endCard", reader,
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UIOptions(
            video = video ?: throw missingProperty("video", "video", reader),
            endCard = endCard ?: throw missingProperty(
                "endCard",
                "endCard",
                reader,
            ),
        )
    }

    override fun toString(): String {
        // 31 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 9 for "UIOptions"
        // and 1 for the closing parenthesis.
        val sb = StringBuilder(31)
        sb.append("GeneratedJsonAdapter(").append("UIOptions").append(')')
        return sb.toString()
    }

    override fun toJson(
        writer: JsonWriter,
        value: UIOptions?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video")
        videoAdapter.toJson(writer, value.video)
        writer.name("endCard")
        endCardAdapter.toJson(writer, value.endCard)
        writer.endObject()
    }
}
