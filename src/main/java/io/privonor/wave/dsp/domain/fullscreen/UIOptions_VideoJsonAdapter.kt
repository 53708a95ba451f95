/*
 * Converts a video-options JSON object to and from UIOptions.Video, and hands each of its three
 * nested values to an adapter that Moshi resolves by class. Every field here is optional, so an
 * absent key and an explicit null both leave the field null, and unknown keys are skipped. As a
 * result, fromJson itself never raises a missing-property error, though errors thrown inside the
 * delegated adapters still propagate.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

internal class UIOptions_VideoJsonAdapter(moshi: Moshi) : JsonAdapter<UIOptions.Video>() {
    /**
     * The position of each name fixes the index matched in fromJson: 0 for installButton, 1 for
     * skipButton and 2 for completionType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "installButton",
        "skipButton",
        "completionType"
    )

    private val installButtonAdapter: JsonAdapter<UIOptions.Video.InstallButton?> =
        moshi.adapter(
            UIOptions.Video.InstallButton::class.java, emptySet(),
            "installButton"
        )
    private val skipButtonAdapter: JsonAdapter<UIOptions.SkipButton?> = moshi.adapter(
        UIOptions.SkipButton::class.java,
        emptySet(), "skipButton"
    )

    private val completionTypeAdapter: JsonAdapter<UIOptions.Video.CompletionType?> =
        moshi.adapter(
            UIOptions.Video.CompletionType::class.java,
            emptySet(), "completionType"
        )

    override fun fromJson(reader: JsonReader): UIOptions.Video {
        var installButton: UIOptions.Video.InstallButton? = null
        var skipButton: UIOptions.SkipButton? = null
        var completionType: UIOptions.Video.CompletionType? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // No branch checks for null, so an explicit JSON null gives the same result as an
            // omitted key.
            when (reader.selectName(options)) {
                0 -> installButton = installButtonAdapter.fromJson(reader)
                1 -> skipButton = skipButtonAdapter.fromJson(reader)
                2 -> completionType = completionTypeAdapter.fromJson(reader)
                -1 -> {
                    // Both skips must run so that the reader moves past the whole unknown member
                    // before the next hasNext call.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UIOptions.Video(
            installButton = installButton,
            skipButton = skipButton,
            completionType = completionType
        )
    }

    /**
     * The capacity of 37 is 21 for the prefix, 15 for "UIOptions.Video" and 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(capacity = 37) {
            append("GeneratedJsonAdapter(").append("UIOptions.Video").append(')')
        }

    override fun toJson(writer: JsonWriter, value: UIOptions.Video?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are written even when their values are null, and each delegated adapter
        // decides how a null is emitted.
        writer.beginObject()
        writer.name("installButton")
        installButtonAdapter.toJson(writer, value.installButton)
        writer.name("skipButton")
        skipButtonAdapter.toJson(writer, value.skipButton)
        writer.name("completionType")
        completionTypeAdapter.toJson(writer, value.completionType)
        writer.endObject()
    }
}
