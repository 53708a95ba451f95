/*
 * Converts Campaign objects to and from a JSON object with four string fields. All four fields are
 * read and written through one shared String adapter. Writing emits every field in a fixed order.
 * Reading matches keys against a prepared option list, skips unknown keys, and builds the Campaign
 * once the object ends.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.util.Objects

class CampaignJsonAdapter(
    joshi: Moshi,
) : JsonAdapter<Campaign>() {
    fun writeCampaign(
        writer: JsonWriter,
        value: Campaign?,
    ) {
        // A null Campaign throws here with the message shown, so the non-null assertion below
        // never sees null. Callers with nullable values wrap the adapter as the message says.
        Objects.requireNonNull<Campaign?>(
            value,
            "value was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(
            writer,
            value!!.id,
        )
        writer.name("creativeId")
        this.stringAdapter.toJson(
            writer,
            value.creativeId,
        )
        writer.name("appBundle")
        this.stringAdapter.toJson(
            writer,
            value.appBundle,
        )
        writer.name("language")
        this.stringAdapter.toJson(
            writer,
            value.language,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Campaign)"

    /**
     * The order of these names fixes the indexes that the when branches in fromJson use: 0 is id
     * and 3 is language. Reordering one list without the other swaps fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "creativeId",
            "appBundle",
            "language",
        )

    private val stringAdapter: JsonAdapter<String> =
        joshi.adapter(
            String::class.java,
            emptySet<Annotation>(),
            "id",
        )

    override fun fromJson(reader: JsonReader): Campaign {
        reader.beginObject()
        var campaignId: String? = null
        var creativeId: String? = null
        var appBundle: String? = null
        var language: String? = null
        while (reader.hasNext()) {
            // A repeated key reassigns its variable, so the last occurrence wins. Keys absent from
            // the JSON leave their field null.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> campaignId =
                    this.stringAdapter.fromJson(reader)

                1 -> creativeId =
                    this.stringAdapter.fromJson(reader)

                2 -> appBundle =
                    this.stringAdapter.fromJson(reader)

                3 -> language =
                    this.stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Campaign(
            id = campaignId,
            creativeId = creativeId,
            appBundle = appBundle,
            language = language,
        )
    }

    override fun toJson(writer: JsonWriter, value: Campaign?) {
        writeCampaign(writer,value)
    }
}
