/*
 * Reads and writes UIOptions.EndCard, where hide is a required Boolean and skipButton is an
 * optional UIOptions.SkipButton handled by its own adapter. fromJson accepts the two keys in any
 * order, ignores any others, and builds the EndCard once the object closes. toJson writes both
 * keys, including the skipButton name when its value is null.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util.missingProperty
import io.privonor.wave.Util.unexpectedNull

class UIOptions_EndCardJsonAdapter(moshi: Moshi) : JsonAdapter<UIOptions.EndCard>() {
    private val jsonOptions =
        JsonReader.Options.of("hide", "skipButton")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "hide")
    private val skipButtonAdapter =
        moshi.adapter<UIOptions.SkipButton?>(UIOptions.SkipButton::class.java, emptySet(), "skipButton")

    override fun fromJson(reader: JsonReader): UIOptions.EndCard {
        var skipButton: UIOptions.SkipButton? = null
        reader.beginObject()
        var hide: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(jsonOptions)) {
                // hide must be a non-null Boolean: null throws unexpectedNull here, and absence
                // throws missingProperty after the loop.
                0 -> hide = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "hide", "hide", reader,
                )
                // There is no null check, so a null skipButton and a missing one both yield an
                // EndCard without a skip button.
                1 -> skipButton = skipButtonAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UIOptions.EndCard(
            hide = hide ?: throw missingProperty("hide", "hide", reader),
            skipButton = skipButton,
        )
    }

    override fun toString(): String {
        // 39 is 21 for "GeneratedJsonAdapter(", 17 for "UIOptions.EndCard" and 1 for the closing
        // parenthesis.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("UIOptions.EndCard").append(')')
        return sb.toString()
    }

    override fun toJson(
        writer: JsonWriter,
        value: UIOptions.EndCard?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hide")
        booleanAdapter.toJson(writer, value.hide)
        writer.name("skipButton")
        skipButtonAdapter.toJson(writer, value.skipButton)
        writer.endObject()
    }
}
