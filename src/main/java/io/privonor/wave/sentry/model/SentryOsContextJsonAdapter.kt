/*
 * Converts SentryOsContext to and from a JSON object. Each known key goes to a local, unknown keys
 * are skipped, and a mask records which of the four defaulted fields (name, version, build,
 * kernel_version) appeared. If all four appeared, the plain constructor is called. Otherwise the
 * cached reflective defaults constructor fills the missing ones. rooted has no default, so an
 * absent rooted becomes null rather than a default.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.lang.reflect.Constructor

internal class SentryOsContextJsonAdapter(moshi: Moshi) : JsonAdapter<SentryOsContext>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "version", "build",
      "kernel_version", "rooted")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by version, build and kernel_version; the "version" argument is only the name passed to
   * moshi.adapter here.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "version")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "rooted")

  @Volatile
  private var constructorRef: Constructor<SentryOsContext>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SentryOsContext").append(')')
    }

  override fun fromJson(reader: JsonReader): SentryOsContext {
    var name: String? = null
    var version: String? = null
    var build: String? = null
    var kernelVersion: String? = null
    var rooted: Boolean? = null
    reader.beginObject()
    // The bits are 0x1 name, 0x2 version, 0x4 build and 0x8 kernel_version; a cleared bit means
    // the value came from JSON.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("name", "name", reader)

          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null still clears the bit, so it replaces the Build-based default
          // with null instead of falling back to it.
          version = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          build = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          kernelVersion = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> rooted = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four low bits were cleared. For example,
    // {"name":"Android","rooted":true} leaves the mask at 0xfffffffe, so the reflective branch
    // fills version, build and kernelVersion from their defaults.
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SentryOsContext(
        name = name as String,
        version = version,
        build = build,
        kernelVersion = kernelVersion,
        rooted = rooted
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SentryOsContext> = this.constructorRef ?:
          SentryOsContext::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // A null name passed here is replaced by the default "Android" because bit 0 is still set in
      // that case.
      localConstructor.newInstance(
        name,
        version,
        build,
        kernelVersion,
        rooted,
        mask,
        null
      )
    }
  }

  /**
   * Writes all five keys in a fixed order, using "kernel_version" as the JSON name for
   * kernelVersion.
   */
  override fun toJson(writer: JsonWriter, value: SentryOsContext?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value.version)
    writer.name("build")
    nullableStringAdapter.toJson(writer, value.build)
    writer.name("kernel_version")
    nullableStringAdapter.toJson(writer, value.kernelVersion)
    writer.name("rooted")
    nullableBooleanAdapter.toJson(writer, value.rooted)
    writer.endObject()
  }
}
