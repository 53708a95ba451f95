/*
 * Converts VastContent.Media to and from a JSON object with six keys. adId, type, url and duration
 * are required and may not be null; id is optional. fromJson builds Media from the first five
 * values, then assigns localFilePath as a property afterwards, and only when that key was present.
 * toJson writes all six keys, localFilePath included.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

class VastContent_MediaJsonAdapter(joshi: Moshi) : JsonAdapter<VastContent.Media>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "adId", "type", "url",
            "duration", "localFilePath")

    /**
     * Nullable String adapter used for both id and localFilePath, so either may be null or absent.
     */
    private val idAdapter: JsonAdapter<String?> = joshi.adapter(String::class.java, emptySet(), "id")

    /**
     * One non-null String adapter serves adId, type and url alike. The "adId" argument only labels
     * the lookup, and the three keys still get separate null checks.
     */
    private val stringAdapter: JsonAdapter<String> = joshi.adapter(String::class.java, emptySet(),
            "adId")

    /**
     * duration must be a JSON number that this Int adapter accepts; an explicit null fails in
     * branch 4.
     */
    private val durationAdapter: JsonAdapter<Int> = joshi.adapter(Int::class.java,
            emptySet(), "duration")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("VastContent.Media").append(')')
    }

    override fun fromJson(reader: JsonReader): VastContent.Media {
        var id: String? = null
        var adId: String? = null
        var type: String? = null
        var url: String? = null
        var duration: Int? = null
        var localFilePath: String? = null
        // Records whether the key "localFilePath" was seen at all, because a null localFilePath
        // cannot tell an absent key apart from an explicit JSON null.
        var localUrlSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                }
                1 -> {
                    adId = stringAdapter.fromJson(reader)
                    adId ?: throw JsonUtil.unexpectedNull("adId", "adId", reader)
                }
                2 -> {
                    type = stringAdapter.fromJson(reader)
                    type ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                }
                3 -> {
                    url = stringAdapter.fromJson(reader)
                    url ?: throw JsonUtil.unexpectedNull("url", "url", reader)
                }
                4 -> {
                    duration = durationAdapter.fromJson(reader)
                    duration ?: throw JsonUtil.unexpectedNull("duration", "duration", reader)
                }
                5 -> {
                    // An explicit null still sets the flag, so {"localFilePath": null} overwrites
                    // the property with null after construction.
                    localFilePath = idAdapter.fromJson(reader)
                    localUrlSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // localFilePath is not a constructor argument here, so it is applied after construction
        // rather than passed in.
        val result = VastContent.Media(
                id = id,
                adId = adId ?: throw JsonUtil.missingProperty("adId", "adId", reader),
                type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
                url = url ?: throw JsonUtil.missingProperty("url", "url", reader),
                duration = duration ?: throw JsonUtil.missingProperty("duration", "duration", reader)
        )
        // When the key was absent, localFilePath keeps whatever value the constructed Media gives
        // it; when the key was present, even as null, that value replaces it.
        return result.apply {
            if (localUrlSet) {
                this.localFilePath = localFilePath
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: VastContent.Media?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("adId")
        stringAdapter.toJson(writer, value.adId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        // localFilePath is always written, so a value assigned after construction round-trips
        // through toJson and fromJson.
        writer.name("localFilePath")
        idAdapter.toJson(writer, value.localFilePath)
        writer.endObject()
    }
}
