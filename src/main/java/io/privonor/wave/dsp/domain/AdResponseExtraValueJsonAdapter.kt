/*
 * Reads and writes AdResponseExtraValue as a JSON object with one optional key per field. fromJson
 * matches each name against options and hands the value to the adapter for that field's type.
 * Unknown names are skipped, and a key absent from the input leaves its field null. Every field is
 * nullable and has no default, so the constructor is called directly with no presence mask.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

class AdResponseExtraValueJsonAdapter(
  joshi: Moshi,
) : JsonAdapter<AdResponseExtraValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("anyValue", "stringValue",
      "intValue", "longValue", "floatValue")

  private val nullableAnyExtraAdapter: JsonAdapter<AdResponseExtraValue.AnyExtra?> =
      joshi.adapter<AdResponseExtraValue.AnyExtra?>(AdResponseExtraValue.AnyExtra::class.java,
      emptySet(), "anyValue")

  private val nullableStringAdapter: JsonAdapter<String?> = joshi.adapter<String?>(String::class.java,
      emptySet(), "stringValue")

  private val nullableIntAdapter: JsonAdapter<Int?> = joshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "intValue")

  private val nullableLongAdapter: JsonAdapter<Long?> = joshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "longValue")

  private val nullableFloatAdapter: JsonAdapter<Float?> = joshi.adapter<Float?>(Float::class.javaObjectType,
      emptySet(), "floatValue")

  override fun fromJson(reader: JsonReader): AdResponseExtraValue {
    var anyValue: AdResponseExtraValue.AnyExtra? = null
    var stringValue: String? = null
    var intValue: Int? = null
    var longValue: Long? = null
    var floatValue: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's position in options, or -1 when the key is not listed. A
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> anyValue = nullableAnyExtraAdapter.fromJson(reader)
        1 -> stringValue = nullableStringAdapter.fromJson(reader)
        2 -> intValue = nullableIntAdapter.fromJson(reader)
        3 -> longValue = nullableLongAdapter.fromJson(reader)
        4 -> floatValue = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdResponseExtraValue(
        anyValue = anyValue,
        stringValue = stringValue,
        intValue = intValue,
        longValue = longValue,
        floatValue = floatValue
    )
  }

  /**
   * Capacity 42 matches the output length: 21 for the prefix, 20 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AdResponseExtraValue").append(')')
    }

  override fun toJson(writer: JsonWriter, value: AdResponseExtraValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All five names are written in a fixed order whichever fields are set, and null values are
    // passed to the field adapters unchanged.
    writer.name("anyValue")
    nullableAnyExtraAdapter.toJson(writer, value.anyValue)
    writer.name("stringValue")
    nullableStringAdapter.toJson(writer, value.stringValue)
    writer.name("intValue")
    nullableIntAdapter.toJson(writer, value.intValue)
    writer.name("longValue")
    nullableLongAdapter.toJson(writer, value.longValue)
    writer.name("floatValue")
    nullableFloatAdapter.toJson(writer, value.floatValue)
    writer.endObject()
  }
}
