/*
 * Reads and writes AnyExtra as a JSON object with a required typeUrl and an optional value.
 * fromJson records in mask0 whether value appeared. If it did, the constructor is called directly.
 * If it did not, a reflective default-argument constructor fills value with ByteString.EMPTY. That
 * constructor is looked up once and cached in constructorRef.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util
import java.lang.reflect.Constructor
import okio.ByteString

class AdResponseExtraValue_AnyExtraJsonAdapter(
  joshi: Moshi,
) : JsonAdapter<AdResponseExtraValue.AnyExtra>() {
  private val options: JsonReader.Options = JsonReader.Options.of("typeUrl", "value")

  private val stringAdapter: JsonAdapter<String> = joshi.adapter<String>(String::class.java,
      emptySet(), "typeUrl")

  private val byteStringAdapter: JsonAdapter<ByteString> =
      joshi.adapter<ByteString>(ByteString::class.java, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<AdResponseExtraValue.AnyExtra>? = null

  override fun fromJson(reader: JsonReader): AdResponseExtraValue.AnyExtra {
    // All bits start set, and clearing bit 1 marks value as supplied.
    var mask0 = -1
    var typeUrl: String? = null
    var value_: ByteString? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for typeUrl throws here, while a missing typeUrl key throws only after the
          // object ends.
          typeUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeUrl", "typeUrl",
              reader)
        }
        1 -> {
          value_ = byteStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and -0x3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffd.toInt()) {
      return AdResponseExtraValue.AnyExtra(
          typeUrl = typeUrl ?: throw Util.missingProperty("typeUrl", "typeUrl", reader),
          value = value_!!
      )
    } else {
      // With bit 1 still set, the default-argument constructor ignores the null value_ and uses
      // ByteString.EMPTY, and the trailing null fills the marker parameter. Two threads may both
      // do the lookup, and each stores an equivalent Constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdResponseExtraValue.AnyExtra> = this.constructorRef ?:
          AdResponseExtraValue.AnyExtra::class.java.getDeclaredConstructor(String::class.java,
          ByteString::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          typeUrl ?: throw Util.missingProperty("typeUrl", "typeUrl", reader),
          value_,
          mask0,
          null
      )
    }
  }

  /**
   * Capacity 51 is 21 for the prefix, 29 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("AdResponseExtraValue.AnyExtra").append(')')
    }

  override fun toJson(writer: JsonWriter, value: AdResponseExtraValue.AnyExtra?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("typeUrl")
    stringAdapter.toJson(writer, value.typeUrl)
    writer.name("value")
    byteStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
