/*
 * Converts AdditionalVendor to and from a JSON object. The three delegate adapters are obtained
 * from the Moshi instance when the adapter is constructed. fromJson matches each key to its index
 * in options and decodes the value with the matching delegate. It also keeps a bit mask of which
 * defaulted parameters appeared. If both booleans were read, it calls the primary constructor;
 * otherwise it reflectively calls the defaults constructor and caches it in constructorRef. toJson
 * writes all five properties in a fixed order.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

import java.lang.reflect.Constructor

internal class AdditionalVendorJsonAdapter(joshi: Moshi) : JsonAdapter<AdditionalVendor>() {
  /**
   * Key order fixes the indices that selectName returns (id 0, name 1, pp 2, enabled 3, isGoogle
   * 4), and the when branches below rely on those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "pp", "enabled",
      "isGoogle")

  private val idAdapter: JsonAdapter<Int> = joshi.adapter(Int::class.java, emptySet(),
      "id")

  /**
   * One String adapter serves both name and pp; the "name" argument is only passed to the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = joshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> =
      joshi.adapter(Boolean::class.java, emptySet(), "enabled")

  /**
   * Caches the reflective defaults constructor. Volatile makes a constructor stored by one thread
   * visible to other threads, and concurrent first calls each look it up and store it again.
   */
  @Volatile
  private var constructorRef: Constructor<AdditionalVendor>? = null

  override fun toString(): String =
      buildString(38) {
          append("GeneratedJsonAdapter(").append("AdditionalVendor").append(')')
      }

  override fun fromJson(reader: JsonReader): AdditionalVendor {
    var id: Int? = null
    var name: String? = null
    var pp: String? = null
    // The booleans start at their declared default of false rather than null, so the later !!
    // cannot fail even when the key is absent.
    var enabled: Boolean? = false
    var isGoogle: Boolean? = false
    // Starts with all bits set. Reading enabled clears bit 3 and reading isGoogle clears bit 4,
    // and any bit still set tells the defaults constructor to use that parameter's default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here, while an absent key is only reported when the
          // object is built. A repeated key overwrites the earlier value.
          id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          pp = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("pp", "pp", reader)
        }
        3 -> {
          enabled = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("enabled",
              "enabled", reader)
          // Clears bit 3 (value 8), so an untouched mask goes from -1 to -9.
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          isGoogle = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("isGoogle",
              "isGoogle", reader)
          mask = mask and (1 shl 4).inv()
        }
        else -> { }
      }
    }
    reader.endObject()
    // -25 is -1 with bits 3 and 4 cleared (-1 - 8 - 16), which means both booleans appeared in the
    // JSON.
    if (mask == -25) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdditionalVendor(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
        pp = pp ?: throw JsonUtil.missingProperty("pp", "pp", reader),
        enabled = enabled!!,
        isGoogle = isGoogle!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdditionalVendor> = this.constructorRef ?:
          AdditionalVendor::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // enabled and isGoogle are passed even when unread, because their set mask bits make the
      // constructor substitute the defaults. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw JsonUtil.missingProperty("id", "id", reader),
          name ?: throw JsonUtil.missingProperty("name", "name", reader),
          pp ?: throw JsonUtil.missingProperty("pp", "pp", reader),
          enabled,
          isGoogle,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: AdditionalVendor?) {
    if (value == null) {
      // Only non-null values are written; to write a nullable value, use the nullSafe wrapper
      // named in the message.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("pp")
    stringAdapter.toJson(writer, value.pp)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("isGoogle")
    booleanAdapter.toJson(writer, value.isGoogle)
    writer.endObject()
  }
}
