/*
 * Maps SentryContexts to and from a JSON object with the keys device, os and app. Each key is
 * decoded and encoded by the adapter that Moshi returns for its context type. Because none of the
 * three properties has a default, fromJson builds the result with the plain constructor and needs
 * no bitmask or reflective constructor. Unknown keys are skipped, and toJson always writes the
 * three keys in the same order.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util

public class SentryContextsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SentryContexts>() {
  /**
   * The position of each name is the branch number that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device",
      "os", "app")

  private val deviceAdapter: JsonAdapter<SentryDeviceContext> =
      moshi.adapter<SentryDeviceContext>(SentryDeviceContext::class.java, emptySet(), "device")

  private val osAdapter: JsonAdapter<SentryOsContext> =
      moshi.adapter<SentryOsContext>(SentryOsContext::class.java, emptySet(), "os")

  private val appAdapter: JsonAdapter<SentryAppContext> =
      moshi.adapter<SentryAppContext>(SentryAppContext::class.java, emptySet(), "app")

  public override fun fromJson(reader: JsonReader): SentryContexts {
    var device0: SentryDeviceContext? = null
    var os0: SentryOsContext? = null
    var app0: SentryAppContext? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key given as null fails here with unexpectedNull, while a key that never appears fails
      // after the loop with missingProperty.
      when (reader.selectName(options)) {
        0 -> device0 = deviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
            "device", reader)
        1 -> os0 = osAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
        2 -> app0 = appAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app", "app", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three contexts are required, so an object such as {"device":{…},"os":{…}} without "app"
    // throws missingProperty for app.
    return SentryContexts(
        device = device0 ?: throw Util.missingProperty("device", "device", reader),
        os = os0 ?: throw Util.missingProperty("os", "os", reader),
        app = app0 ?: throw Util.missingProperty("app", "app", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SentryContexts?) {
    // A null value is rejected; wrapping with nullSafe() is needed to write JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device")
    deviceAdapter.toJson(writer, value.device)
    writer.name("os")
    osAdapter.toJson(writer, value.os)
    writer.name("app")
    appAdapter.toJson(writer, value.app)
    writer.endObject()
  }

  /**
   * 36 is the initial buffer capacity for the finished string.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SentryContexts")
      append(')') }
}
