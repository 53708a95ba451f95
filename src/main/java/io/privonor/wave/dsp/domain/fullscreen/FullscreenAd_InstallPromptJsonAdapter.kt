/*
 * Converts FullscreenAd.InstallPrompt to and from a JSON object with the keys adId, url, params
 * and localFilePath. Reading accepts the keys in any order and rejects a null or missing required
 * string with a JsonUtil error. It then builds the object from the three required values and sets
 * localFilePath afterwards. Writing emits all four keys in a fixed order.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

class FullscreenAd_InstallPromptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FullscreenAd.InstallPrompt>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adId", "url", "params", "localFilePath")

    /**
     * One adapter instance serves adId, url and params; nullness is checked in fromJson, not by
     * the adapter.
     */
    private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "adId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "localFilePath")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("FullscreenAd.InstallPrompt").append(')')
    }

    override fun fromJson(reader: JsonReader): FullscreenAd.InstallPrompt {
        var adId: String? = null
        var url: String? = null
        var params: String? = null
        var nullableLocalFilePath: String? = null
        // Records whether the localFilePath key appeared at all, because a null local alone cannot
        // tell an explicit null from an absent key.
        var localFilePath_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> adId = nonNullStringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("adId", "adId", reader)
                1 -> url = nonNullStringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("url", "url", reader)
                2 -> params = nonNullStringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("params", "params", reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value are skipped; for example, an extra "size" key is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                3 -> {
                    nullableLocalFilePath = nullableStringAdapter.fromJson(reader)
                    localFilePath_set = true
                }
            }
        }
        reader.endObject()

        return FullscreenAd.InstallPrompt(
            adId = adId ?: throw JsonUtil.missingProperty("adId", "adId", reader),
            url = url ?: throw JsonUtil.missingProperty("url", "url", reader),
            params = params ?: throw JsonUtil.missingProperty("params", "params", reader)
        ).also { instance ->
            if (localFilePath_set) {
                // An explicit null overwrites localFilePath, while an absent key leaves whatever
                // value construction gave it.
                instance.localFilePath = nullableLocalFilePath
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: FullscreenAd.InstallPrompt?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("adId")
        nonNullStringAdapter.toJson(writer, value.adId)
        writer.name("url")
        nonNullStringAdapter.toJson(writer, value.url)
        writer.name("params")
        nonNullStringAdapter.toJson(writer, value.params)
        writer.name("localFilePath")
        nullableStringAdapter.toJson(writer, value.localFilePath)

        writer.endObject()
    }
}
