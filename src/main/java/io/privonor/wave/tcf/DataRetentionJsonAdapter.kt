/*
 * Reads and writes DataRetention, whose three properties are all nullable. fromJson skips unknown
 * keys and stores whatever the delegate adapters return. As a result, an absent key and an
 * explicit JSON null both leave the property null, and nothing is ever reported as missing. One
 * Map<String, Int> adapter serves both purposes and specialPurposes. toJson writes all three keys
 * in a fixed order and passes null values on to the adapters rather than skipping them.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

internal class DataRetentionJsonAdapter(joshi: Moshi) : JsonAdapter<DataRetention>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stdRetention", "purposes",
      "specialPurposes")

  private val stdRetentionAdapter: JsonAdapter<Int?> =
      joshi.adapter(Int::class.javaObjectType, emptySet(), "stdRetention")

  private val mapAdapter: JsonAdapter<Map<String, Int>?> =
      joshi.adapter(JsonTypes.newParameterizedType(Map::class.java, String::class.java,
          Int::class.javaObjectType), emptySet(), "purposes")

  override fun toString(): String =
      buildString(35) {
          append("GeneratedJsonAdapter(").append("DataRetention").append(')')
      }

  override fun fromJson(reader: JsonReader): DataRetention {
    var stdRetention: Int? = null
    var purposes: Map<String, Int>? = null
    var specialPurposes: Map<String, Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          stdRetention = stdRetentionAdapter.fromJson(reader)
        }
        1 -> {
          purposes = mapAdapter.fromJson(reader)
        }
        2 -> {
          specialPurposes = mapAdapter.fromJson(reader)
        }
        else -> { }
      }
    }
    reader.endObject()
    return DataRetention(
        stdRetention = stdRetention,
        purposes = purposes,
        specialPurposes = specialPurposes
    )
  }

  override fun toJson(writer: JsonWriter, value: DataRetention?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stdRetention")
    stdRetentionAdapter.toJson(writer, value.stdRetention)
    writer.name("purposes")
    mapAdapter.toJson(writer, value.purposes)
    writer.name("specialPurposes")
    mapAdapter.toJson(writer, value.specialPurposes)
    writer.endObject()
  }
}
