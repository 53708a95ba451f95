/*
 * Reads and writes TCFConfig as a JSON object with four required keys: two vendor maps keyed by
 * strings, a description string and a GVLModel. Each value goes through an adapter fetched from
 * Moshi at construction, so the nested AdditionalVendor, GoogleVendor and GVLModel values are
 * converted by whatever adapters Moshi resolves for those types. fromJson gathers values into
 * nullable locals, skips unknown keys, and fails if any key is null or absent. toJson writes the
 * four keys in declaration order.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

class TCFConfigJsonAdapter(joshi: Moshi) : JsonAdapter<TCFConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "additionalVendors", 
        "googleVendors", 
        "optInScreenMainDescription", 
        "gvl"
    )

    /**
     * JSON object keys become the map's String keys, and each value is decoded as an
     * AdditionalVendor.
     */
    private val additionalVendorsAdapter: JsonAdapter<Map<String, AdditionalVendor>> =
        joshi.adapter<Map<String, AdditionalVendor>>(
        JsonTypes.newParameterizedType(Map::class.java, String::class.java, AdditionalVendor::class.java), 
        emptySet(), "additionalVendors")

    /**
     * Each map value is decoded by the adapter Moshi resolves for GoogleVendor.
     */
    private val googleVendorsAdapter: JsonAdapter<Map<String, GoogleVendor>> =
        joshi.adapter<Map<String, GoogleVendor>>(
        JsonTypes.newParameterizedType(Map::class.java, String::class.java, GoogleVendor::class.java), 
        emptySet(), "googleVendors")

    /**
     * Named for its only use, the optInScreenMainDescription field.
     */
    private val stringAdapter: JsonAdapter<String> = joshi.adapter<String>(String::class.java,
        emptySet(), "optInScreenMainDescription")

    private val gvlAdapter: JsonAdapter<GVLModel> = joshi.adapter<GVLModel>(GVLModel::class.java,
        emptySet(), "gvl")

    /**
     * 31 = 21 + 9 + 1 characters of GeneratedJsonAdapter(TCFConfig).
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TCFConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): TCFConfig {
        var additionalVendors: Map<String, AdditionalVendor>? = null
        var googleVendors: Map<String, GoogleVendor>? = null
        var optInScreenMainDescription: String? = null
        var gvl: GVLModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The indices follow options: 0 additionalVendors, 1 googleVendors, 2
            // optInScreenMainDescription, 3 gvl; a repeated key keeps its last value.
            when (reader.selectName(options)) {
                // An explicit JSON null throws unexpectedNull immediately, while absence is
                // detected only after the object ends.
                0 -> additionalVendors = additionalVendorsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("additionalVendors", "additionalVendors", reader)
                1 -> googleVendors = googleVendorsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("googleVendors", "googleVendors", reader)
                2 -> optInScreenMainDescription = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("optInScreenMainDescription", "optInScreenMainDescription", reader)
                3 -> gvl = gvlAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("gvl", "gvl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in parameter order, so if googleVendors and gvl are both missing, the error
        // names googleVendors.
        return TCFConfig(
            additionalVendors = additionalVendors ?: throw JsonUtil.missingProperty("additionalVendors", "additionalVendors", reader),
            googleVendors = googleVendors ?: throw JsonUtil.missingProperty("googleVendors", "googleVendors", reader),
            optInScreenMainDescription = optInScreenMainDescription ?: throw JsonUtil.missingProperty("optInScreenMainDescription", "optInScreenMainDescription", reader),
            gvl = gvl ?: throw JsonUtil.missingProperty("gvl", "gvl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TCFConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order the options list declares them.
        writer.beginObject()
        writer.name("additionalVendors")
        additionalVendorsAdapter.toJson(writer, value.additionalVendors)
        writer.name("googleVendors")
        googleVendorsAdapter.toJson(writer, value.googleVendors)
        writer.name("optInScreenMainDescription")
        stringAdapter.toJson(writer, value.optInScreenMainDescription)
        writer.name("gvl")
        gvlAdapter.toJson(writer, value.gvl)
        writer.endObject()
    }
}
