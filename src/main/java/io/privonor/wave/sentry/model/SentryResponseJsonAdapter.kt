/*
 * Reads and writes a SentryResponse using the capitalised JSON keys "Enabled" and "Timeout", and
 * skips any other key. Both keys are required and may not be null. There is no mask and no
 * reflection, because createdAt is ignored for JSON and always takes its default.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

internal class SentryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SentryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Enabled", "Timeout")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "enabled")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "timeout")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SentryResponse").append(')')
    }

  /**
   * Each field's Kotlin name and its JSON name are both passed to the error helpers, so failure
   * messages can show both.
   */
  override fun fromJson(reader: JsonReader): SentryResponse {
    var enabled: Boolean? = null
    var timeout: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("enabled", "Enabled", reader)

        1 -> timeout = longAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("timeout", "Timeout", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // createdAt is not passed, so it becomes the time of parsing rather than any time stored in
    // the JSON.
    return SentryResponse(
      enabled = enabled ?: throw JsonUtil.missingProperty("enabled", "Enabled", reader),
      timeout = timeout ?: throw JsonUtil.missingProperty("timeout", "Timeout", reader)
    )
  }

  /**
   * createdAt is not written, so a round trip through JSON resets it to the time of the next
   * parse.
   */
  override fun toJson(writer: JsonWriter, value: SentryResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Enabled")
    booleanAdapter.toJson(writer, value.enabled)
    writer.name("Timeout")
    longAdapter.toJson(writer, value.timeout)
    writer.endObject()
  }
}
