/*
 * Reads and writes VendorURL as a JSON object with three string fields. fromJson collects keys in
 * any order and skips unknown ones. After the closing brace it checks that langId and privacy were
 * present, while legIntClaim may be absent or null.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util

internal class VendorURLJsonAdapter(joshi: Moshi) : JsonAdapter<VendorURL>() {
    private val options = JsonReader.Options.of("langId", "privacy", "legIntClaim")

    /**
     * langIdAdapter is a plain String adapter that also handles privacy. legIntClaimAdapter serves
     * the nullable field.
     */
    private val langIdAdapter = joshi.adapter<String>(String::class.java, emptySet(), "langId")
    private val legIntClaimAdapter = joshi.adapter<String>(String::class.java, emptySet(), "legIntClaim")

    override fun fromJson(reader: JsonReader): VendorURL {
        reader.beginObject()
        var langId: String? = null
        var privacy: String? = null
        var legIntClaim: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for langId or privacy throws unexpectedNull. A missing key
                // throws missingProperty after the loop.
                0 -> langId = langIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("langId", "langId", reader)
                1 -> privacy = langIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("privacy", "privacy", reader)
                2 -> legIntClaim = legIntClaimAdapter.fromJson(reader)
                else -> {
                    // Unknown names and their values are skipped, so extra keys don't fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return VendorURL(
            langId = langId ?: throw Util.missingProperty("langId", "langId", reader),
            privacy = privacy ?: throw Util.missingProperty("privacy", "privacy", reader),
            legIntClaim = legIntClaim
        )
    }

    override fun toJson(writer: JsonWriter, value: VendorURL?) {
        // A null VendorURL is refused. Wrap the adapter with nullSafe to write null.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("langId")
        langIdAdapter.toJson(writer, value.langId)
        writer.name("privacy")
        langIdAdapter.toJson(writer, value.privacy)
        writer.name("legIntClaim")
        legIntClaimAdapter.toJson(writer, value.legIntClaim)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VendorURL)"
}
