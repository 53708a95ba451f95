/*
 * Converts SentryEx to and from a JSON object holding a single values array, whose elements pass
 * through a List adapter of SentryExceptionValue taken from the Moshi instance. fromJson tracks in
 * a one-bit mask whether values appeared. If it did, fromJson calls the constructor directly.
 * Otherwise it calls the default-argument constructor, looked up once by reflection and cached, so
 * an absent values becomes an empty list.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.sentry.model.SentryEx.SentryExceptionValue
import java.lang.reflect.Constructor

public class SentryExJsonAdapter(joshi: Moshi) : JsonAdapter<SentryEx>() {
  private val options: JsonReader.Options = JsonReader.Options.of("values")

  private val valuesAdapter: JsonAdapter<List<SentryExceptionValue>> = joshi.adapter(JsonTypes.newParameterizedType(List::class.java, SentryExceptionValue::class.java), emptySet(), "values")

  @Volatile
  private var cachedConstructor: Constructor<SentryEx>? = null

  override fun fromJson(reader: JsonReader): SentryEx {
    var mask0 = -1
    reader.beginObject()
    var values: List<SentryExceptionValue>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null is rejected rather than defaulted; only a missing name falls back to
          // the empty list.
          values = valuesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("values", "values", reader)
          // mark value as present
          mask0 = mask0 and 0x1.inv()
        }

      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with bit 0 cleared, meaning values was read.
    return if (mask0 == 0xfffffffe.toInt()) {
      @Suppress("UNCHECKED_CAST")
      SentryEx(values!!)
    } else {
      val localConstructor: Constructor<SentryEx> = this.cachedConstructor ?: SentryEx::class.java.getDeclaredConstructor(List::class.java, kotlin.Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.cachedConstructor = it
      }
      // mask0 is still -1 here, so the constructor ignores the null values argument and uses its
      // default; the final null fills the marker parameter.
      localConstructor.newInstance(values, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: SentryEx?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("values")
    valuesAdapter.toJson(writer, value.values)
    writer.endObject()
  }

  /**
   * 30 is the exact length of GeneratedJsonAdapter(SentryEx).
   */
  public override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("SentryEx").append(')')
  }
}
