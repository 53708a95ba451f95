/*
 * Reads and writes a SentryHashCache as a JSON object with the keys "hash", "createdAt" and
 * "timeout", skipping any other key. fromJson keeps a bit mask of which defaulted parameters
 * appeared and uses it to pick between the plain constructor and the synthetic defaults
 * constructor. That constructor is looked up by reflection only once and then cached in
 * constructorRef. toJson writes all three keys in a fixed order.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.lang.reflect.Constructor

internal class SentryHashCacheJsonAdapter(moshi: Moshi) : JsonAdapter<SentryHashCache>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hash", "createdAt", "timeout")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hash")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "createdAt")

  /**
   * Holds the reflected defaults constructor once it has been found; two threads may both look it
   * up, and whichever stores last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<SentryHashCache>? = null

  /**
   * Capacity 37 is the exact length: 21 for "GeneratedJsonAdapter(", 15 for "SentryHashCache" and
   * 1 for ")".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SentryHashCache").append(')')
    }

  override fun fromJson(reader: JsonReader): SentryHashCache {
    var hash: String? = null
    // This 0L is only a placeholder; when the key is absent, the mask tells the defaults
    // constructor to ignore it.
    var createdAt: Long? = 0L
    var timeout: Long? = null
    reader.beginObject()
    // Every bit starts set, and a set bit means "use the default"; only bit 1 (0x2, createdAt) is
    // ever cleared here, since hash and timeout have no defaults.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once rather than being reported later as a missing
        // property.
        0 -> hash = stringAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("hash", "hash", reader)

        1 -> {
          createdAt = longAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("createdAt", "createdAt", reader)

          mask = mask and 0xfffffffd.toInt()
        }
        2 -> timeout = longAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("timeout", "timeout", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffd only when createdAt was read. For example,
    // {"hash":"a","timeout":5} leaves the mask at -1 and takes the reflective branch, where bit 1
    // makes the constructor supply its own createdAt default.
    return if (mask == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      SentryHashCache(
        hash = hash ?: throw JsonUtil.missingProperty("hash", "hash", reader),
        createdAt = createdAt!!,
        timeout = timeout ?: throw JsonUtil.missingProperty("timeout", "timeout", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SentryHashCache> = this.constructorRef ?:
          SentryHashCache::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter, which only sets this
      // synthetic signature apart from the others.
      localConstructor.newInstance(
        hash ?: throw JsonUtil.missingProperty("hash", "hash", reader),
        createdAt,
        timeout ?: throw JsonUtil.missingProperty("timeout", "timeout", reader),
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SentryHashCache?) {
    // Writing a null value needs the nullSafe() wrapper; this adapter rejects it.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hash")
    stringAdapter.toJson(writer, value.hash)
    writer.name("createdAt")
    longAdapter.toJson(writer, value.createdAt)
    writer.name("timeout")
    longAdapter.toJson(writer, value.timeout)
    writer.endObject()
  }
}
