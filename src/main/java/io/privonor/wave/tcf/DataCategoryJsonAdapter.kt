/*
 * Reads and writes DataCategory as a JSON object with id, name and description. fromJson matches
 * each key by its index in options and skips unknown keys. It decodes values with an Int adapter
 * and one String adapter shared by name and description, both obtained from the Moshi instance.
 * All three properties are required, so the constructor is called directly, with no mask or
 * default handling. toJson emits the three keys in a fixed order.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

internal class DataCategoryJsonAdapter(joshi: Moshi) : JsonAdapter<DataCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")

  private val idAdapter: JsonAdapter<Int> = joshi.adapter(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = joshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String =
      buildString(34) {
          append("GeneratedJsonAdapter(").append("DataCategory").append(')')
      }

  override fun fromJson(reader: JsonReader): DataCategory {
    var id: Int? = null
    var name: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws unexpectedNull, and a later duplicate key replaces the
          // earlier value.
          id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          description = stringAdapter.fromJson(reader) ?:
              throw JsonUtil.unexpectedNull("description", "description", reader)
        }
        else -> { }
      }
    }
    reader.endObject()
    // If any of the three keys was absent, missingProperty is thrown here, with the checks made in
    // parameter order: id, then name, then description.
    return DataCategory(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
        description = description ?: throw JsonUtil.missingProperty("description", "description",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DataCategory?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }
}
