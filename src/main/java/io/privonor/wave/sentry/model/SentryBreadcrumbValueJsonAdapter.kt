/*
 * Maps a SentryBreadcrumbValue to and from a JSON object with the keys timestamp, type, category,
 * message, data and level. fromJson matches each key against the options table and decodes it with
 * its delegate adapter, keeping a bitmask of which defaulted parameters were seen. It then builds
 * the value either with the plain constructor or with a cached reflective defaults constructor.
 * toJson writes all six keys in a fixed order through the same delegates.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.LogLevel
import io.privonor.wave.Moshi
import io.privonor.wave.Types
import io.privonor.wave.Util
import java.lang.reflect.Constructor

public class SentryBreadcrumbValueJsonAdapter(moshi: Moshi) :
  JsonAdapter<SentryBreadcrumbValue>() {
  /**
   * The index of each name here is the case number that selectName returns in fromJson, so the
   * order must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp",
      "type", "category", "message", "data", "level")

  private val timestampAdapter: JsonAdapter<Long> =
      moshi.adapter<Long>(Long::class.java, emptySet(), "timestamp")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "type")

  private val mapAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), emptySet(), "data")

  private val levelAdapter: JsonAdapter<LogLevel> = moshi.adapter<LogLevel>(LogLevel::class.java,
      emptySet(), "level")

  @Volatile
  private var constructorRef: Constructor<SentryBreadcrumbValue>? = null

  public override fun fromJson(reader: JsonReader): SentryBreadcrumbValue {
    // 0L is only a placeholder: if the key is absent, the mask keeps bit 0 set and the defaults
    // constructor uses its own default instead.
    var timestamp0: Long = 0L
    var type0: String? = null
    var category0: String? = null
    var message0: String? = null
    var data0: Map<String, Any>? = null
    var level0: LogLevel? = null
    // Starts with every bit set; a cleared bit marks a defaulted parameter (bit 0 timestamp, bit 4
    // data) that appeared in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys present with an explicit null value throw unexpectedNull at once, while keys that
      // never appear are only checked after the loop.
      when (reader.selectName(options)) {
        0 -> {
          timestamp0 =
              timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          mask0 = mask0 and 0x0000_0001.inv()
        }
        1 -> type0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> category0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
            "category", reader)
        3 -> message0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        4 -> {
          data0 =
              mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
          mask0 = mask0 and 0x0000_0010.inv()
        }
        5 -> level0 = levelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffee has bits 0 and 4 cleared, so it matches only when both timestamp and data were
    // read; for example, JSON without "data" leaves the mask at 0xfffffffe and takes the
    // reflective branch.
    if (mask0 == 0x0000_0000_ffff_ffee.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SentryBreadcrumbValue(
        timestamp = timestamp0,
        type = type0 ?: throw Util.missingProperty("type", "type", reader),
        category = category0 ?: throw Util.missingProperty("category", "category", reader),
        message = message0 ?: throw Util.missingProperty("message", "message", reader),
        data = data0!!,
        level = level0 ?: throw Util.missingProperty("level", "level", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SentryBreadcrumbValue> =
          this.constructorRef ?:
          SentryBreadcrumbValue::class.java.getDeclaredConstructor(Long::class.java,
          String::class.java, String::class.java, String::class.java, Map::class.java,
          LogLevel::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter; the required fields still throw missingProperty when
      // absent.
      return localConstructor.newInstance(
        timestamp0,
        type0 ?: throw Util.missingProperty("type", "type", reader),
        category0 ?: throw Util.missingProperty("category", "category", reader),
        message0 ?: throw Util.missingProperty("message", "message", reader),
        data0,
        level0 ?: throw Util.missingProperty("level", "level", reader),
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: SentryBreadcrumbValue?) {
    // The adapter itself rejects null; a nullable value must go through nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    timestampAdapter.toJson(writer, value.timestamp)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("category")
    stringAdapter.toJson(writer, value.category)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("data")
    mapAdapter.toJson(writer, value.data)
    writer.name("level")
    levelAdapter.toJson(writer, value.level)
    writer.endObject()
  }

  /**
   * 43 is the initial buffer capacity, sized to the finished string.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SentryBreadcrumbValue").append(')') }
}
