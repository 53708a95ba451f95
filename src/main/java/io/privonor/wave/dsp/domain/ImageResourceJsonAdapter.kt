/*
 * Converts ImageResource to and from a JSON object with url, adId and localFilePath. Writing emits
 * all three keys. Reading requires url and adId: an explicit null fails as soon as it is read, and
 * an absent key fails after the object ends. The resource is then built from those two values, and
 * localFilePath is set afterwards because the constructor takes only url and adId.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.util.Objects

class ImageResourceJsonAdapter(
    joshi: Moshi,
) : JsonAdapter<ImageResource>() {
    fun writeImageResource(
        writer: JsonWriter,
        value: ImageResource?,
    ) {
        Objects.requireNonNull<ImageResource?>(
            value,
            "value was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("url")
        this.stringAdapter.toJson(
            writer,
            value!!.url,
        )
        writer.name("adId")
        this.stringAdapter.toJson(
            writer,
            value.adId,
        )
        writer.name("localFilePath")
        this.localFilePathAdapter.toJson(
            writer,
            value.localFilePath,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ImageResource)"

    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "url",
            "adId",
            "localFilePath",
        )

    /**
     * Used for url and adId. Its results are checked for null in those branches, which throw
     * unexpectedNull naming the property.
     */
    private val stringAdapter: JsonAdapter<String> =
        joshi.adapter(
            String::class.java,
            emptySet<Annotation>(),
            "url",
        )

    private val localFilePathAdapter: JsonAdapter<String?> =
        joshi.adapter(
            String::class.java,
            emptySet<Annotation>(),
            "localFilePath",
        )

    override fun fromJson(reader: JsonReader): ImageResource {
        reader.beginObject()
        var url: String? = null
        var adId: String? = null
        var localFilePath: String? = null
        // Separates "key absent" from "key present with null". Only a present key, even one
        // holding null, overwrites the localFilePath of the new object.
        var localFilePathSet = false
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // If the url key appears twice, each value is read and null-checked, and the last
                // one wins.
                0 -> {
                    url =
                        this.stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw JsonUtil.unexpectedNull(
                            "url",
                            "url",
                            reader,
                        )
                    }
                }

                1 -> {
                    adId =
                        this.stringAdapter.fromJson(reader)
                    if (adId == null) {
                        throw JsonUtil.unexpectedNull(
                            "adId",
                            "adId",
                            reader,
                        )
                    }
                }

                2 -> {
                    localFilePath =
                        this.localFilePathAdapter.fromJson(reader)
                    localFilePathSet = true
                }
            }
        }
        reader.endObject()
        // Reached only when the url key never appeared, since an explicit null already threw in
        // its branch. The error names the property as missing rather than as null.
        if (url == null) {
            throw JsonUtil.missingProperty(
                "url",
                "url",
                reader,
            )
        }
        if (adId == null) {
            throw JsonUtil.missingProperty(
                "adId",
                "adId",
                reader,
            )
        }
        val result =
            ImageResource(
                url =
                    url,
                adId =
                    adId,
            )
        // Without this guard, an absent key would set localFilePath to null and replace whatever
        // value the constructor left in it.
        if (localFilePathSet) {
            result.localFilePath = localFilePath
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: ImageResource?) {
        writeImageResource(writer,value)
    }
}
