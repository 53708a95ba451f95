/*
 * Converts SentryExceptionValue to and from a JSON object with the names type, value, module and
 * stacktrace. fromJson reads the names in any order into locals and then calls the constructor
 * with named arguments. There is no mask or reflective path, because the class declares no
 * defaults. type, module and stacktrace must be present and non-null, while value may be null or
 * missing. toJson writes all four names in a fixed order.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.sentry.model.SentryEx.SentryExceptionValue

public class SentryEx_SentryExceptionValueJsonAdapter(joshi: Moshi) : JsonAdapter<SentryExceptionValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "value", "module", "stacktrace")

  /**
   * One non-null String adapter serves both type and module.
   */
  private val stringAdapter: JsonAdapter<String> = joshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = joshi.adapter(String::class.java,
      emptySet(), "value")

  private val stacktraceAdapter: JsonAdapter<SentryStacktrace> = joshi.adapter(SentryStacktrace::class.java, emptySet(), "stacktrace")

  public override fun fromJson(reader: JsonReader): SentryExceptionValue {
    reader.beginObject()
    var type: String? = null
    var value: String? = null
    var module: String? = null
    var stacktrace: SentryStacktrace? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for a required name throws unexpectedNull at once; an absent name throws
        // missingProperty only after the whole object has been read.
        0 ->
          type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)

        // 'value' is nullable
        1 -> value = nullableStringAdapter.fromJson(reader)

        2 ->
          module = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("module", "module", reader)

        3 ->
          stacktrace = stacktraceAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("stacktrace", "stacktrace", reader)


      }
    }
    reader.endObject()
    // A duplicated name keeps its last value, since each branch just reassigns its local. The
    // missingProperty checks run in argument order, so when several names are missing the error
    // names type first.
    return SentryExceptionValue(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        value = value,
        module = module ?: throw JsonUtil.missingProperty("module", "module", reader),
        stacktrace = stacktrace ?: throw JsonUtil.missingProperty("stacktrace", "stacktrace", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SentryExceptionValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.name("module")
    stringAdapter.toJson(writer, value.module)
    writer.name("stacktrace")
    stacktraceAdapter.toJson(writer, value.stacktrace)
    writer.endObject()
  }

  /**
   * 51 is the exact length: 21 for the prefix, 29 for SentryEx.SentryExceptionValue and one for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("SentryEx.SentryExceptionValue").append(')')
  }
}
