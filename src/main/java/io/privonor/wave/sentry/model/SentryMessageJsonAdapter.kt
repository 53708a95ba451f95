/*
 * Maps a SentryMessage to and from a JSON object whose only known key is "formatted", and skips
 * any other key. That key is required and may not be null, so both an absent key and a JSON null
 * throw.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

internal class SentryMessageJsonAdapter(moshi: Moshi) : JsonAdapter<SentryMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("formatted")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "formatted")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SentryMessage").append(')')
    }

  /**
   * If the key appears more than once, the last value wins, because each read overwrites
   * formatted.
   */
  override fun fromJson(reader: JsonReader): SentryMessage {
    var formatted: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> formatted = stringAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("formatted", "formatted", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no "formatted" key, {} included, throws missingProperty here, after the whole
    // object has been consumed.
    return SentryMessage(
      formatted = formatted ?: throw JsonUtil.missingProperty("formatted", "formatted", reader)
    )
  }

  /**
   * Always emits exactly one key, with no extra handling of empty strings.
   */
  override fun toJson(writer: JsonWriter, value: SentryMessage?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("formatted")
    stringAdapter.toJson(writer, value.formatted)
    writer.endObject()
  }
}
