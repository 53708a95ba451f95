/*
 * Reads and writes Stack as a JSON object keyed id, purposes, specialFeatures, name and
 * description. fromJson stores each recognised value in a nullable local and skips unknown keys.
 * After the closing brace it builds Stack, throwing missingProperty for any required key that
 * never appeared; specialFeatures alone may be absent or null. toJson writes the five keys in that
 * order. Every Stack parameter is passed explicitly, so no reflective constructor or defaults mask
 * is involved.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

class StackJsonAdapter(joshi: Moshi) : JsonAdapter<Stack>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", 
        "purposes", 
        "specialFeatures", 
        "name", 
        "description"
    )

    private val idAdapter: JsonAdapter<Int> = joshi.adapter<Int>(Int::class.java,
        emptySet(), "id")

    /**
     * The elements are boxed Integer, since a generic List cannot hold primitive int.
     */
    private val purposesAdapter: JsonAdapter<List<Int>> = joshi.adapter<List<Int>>(
        JsonTypes.newParameterizedType(List::class.java, Int::class.javaObjectType), 
        emptySet(), "purposes")

    /**
     * Same list type as purposesAdapter, but declared nullable to match the optional
     * specialFeatures property.
     */
    private val specialFeaturesAdapter: JsonAdapter<List<Int>?> = joshi.adapter<List<Int>?>(
        JsonTypes.newParameterizedType(List::class.java, Int::class.javaObjectType), 
        emptySet(), "specialFeatures")

    /**
     * Shared by name and description, both plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = joshi.adapter<String>(String::class.java,
        emptySet(), "name")

    /**
     * 27 = 21 + 5 + 1 characters of GeneratedJsonAdapter(Stack).
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Stack").append(')')
    }

    override fun fromJson(reader: JsonReader): Stack {
        var id: Int? = null
        var purposes: List<Int>? = null
        var specialFeatures: List<Int>? = null
        var name: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and a JSON null for a required key
            // fails at once with unexpectedNull.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                1 -> purposes = purposesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("purposes", "purposes", reader)
                // This is the only unchecked read, so both an explicit null and an absent key
                // leave specialFeatures null.
                2 -> specialFeatures = specialFeaturesAdapter.fromJson(reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name", reader)
                4 -> description = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("description", "description", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in parameter order, so if purposes and name are both
        // missing, the error names purposes.
        return Stack(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            purposes = purposes ?: throw JsonUtil.missingProperty("purposes", "purposes", reader),
            specialFeatures = specialFeatures,
            name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
            description = description ?: throw JsonUtil.missingProperty("description", "description", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Stack?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("purposes")
        purposesAdapter.toJson(writer, value.purposes)
        writer.name("specialFeatures")
        specialFeaturesAdapter.toJson(writer, value.specialFeatures)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
