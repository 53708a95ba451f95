/*
 * Converts SentrySdk to and from a JSON object with the keys "name" and "version", and skips any
 * other key. Both fields have defaults, so a mask records which keys were present. The plain
 * constructor is used only when both were present; otherwise the reflective defaults constructor,
 * cached in constructorRef, fills the missing one. toJson always writes both keys.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.lang.reflect.Constructor

internal class SentrySdkJsonAdapter(moshi: Moshi) : JsonAdapter<SentrySdk>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sdkName")

  @Volatile
  private var constructorRef: Constructor<SentrySdk>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SentrySdk").append(')')
    }

  override fun fromJson(reader: JsonReader): SentrySdk {
    var sdkName: String? = null
    var sdkVersion: String? = null
    reader.beginObject()
    // Bit 0 (0x1) stands for name and bit 1 (0x2) for version; reading a key clears its bit.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here instead of falling back to the default, since only an absent
          // key keeps the bit set.
          sdkName = stringAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("sdkName", "name", reader)

          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          sdkVersion = stringAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("sdkVersion", "version", reader)

          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits were cleared. For example, {"name":"x"} gives 0xfffffffd, so
    // the reflective branch keeps bit 1 set and sdkVersion takes its default.
    return if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SentrySdk(
        sdkName = sdkName as String,
        sdkVersion = sdkVersion as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SentrySdk> = this.constructorRef ?:
          SentrySdk::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The null locals for absent keys are ignored, because their set mask bits make the
      // constructor use the defaults.
      localConstructor.newInstance(
        sdkName,
        sdkVersion,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SentrySdk?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.sdkName)
    writer.name("version")
    stringAdapter.toJson(writer, value.sdkVersion)
    writer.endObject()
  }
}
