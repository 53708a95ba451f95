/*
 * Maps SentryBreadcrumbs to and from a JSON object with the single key "values". fromJson decodes
 * that key as a list of SentryBreadcrumbValue through a delegate adapter, tracking in a bitmask
 * whether it appeared. When it is missing, a cached reflective defaults constructor supplies the
 * empty-list default, and toJson always writes the key back.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Types
import io.privonor.wave.Util
import java.lang.reflect.Constructor

public class SentryBreadcrumbsJsonAdapter(moshi: Moshi) : JsonAdapter<SentryBreadcrumbs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("values")

  private val valuesAdapter: JsonAdapter<List<SentryBreadcrumbValue>> =
      moshi.adapter<List<SentryBreadcrumbValue>>(Types.newParameterizedType(List::class.java,
      SentryBreadcrumbValue::class.java), emptySet(), "values")

  @Volatile
  private var constructorRef: Constructor<SentryBreadcrumbs>? = null

  public override fun fromJson(reader: JsonReader): SentryBreadcrumbs {
    var values0: List<SentryBreadcrumbValue>? = null
    // Bit 0 is cleared when "values" is read; all bits set means the key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          values0 =
              valuesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values",
              "values", reader)
          mask0 = mask0 and 0x0000_0001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is the mask with only bit 0 cleared, so the direct call runs just when "values"
    // was present, which is why values0!! cannot fail; parsing {} instead reaches the reflective
    // branch and yields an empty list.
    if (mask0 == 0x0000_0000_ffff_fffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SentryBreadcrumbs(
        values = values0!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SentryBreadcrumbs> =
          this.constructorRef ?:
          SentryBreadcrumbs::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask keeps bit 0 set, so the constructor ignores the null values0 and uses the
      // default; the trailing null is the marker argument.
      return localConstructor.newInstance(
        values0,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: SentryBreadcrumbs?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("values")
    valuesAdapter.toJson(writer, value.values)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SentryBreadcrumbs")
      append(')') }
}
