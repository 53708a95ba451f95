/*
 * Converts SentryEvent objects to and from JSON objects, using one delegate adapter per field type
 * taken from the Moshi instance at construction. fromJson matches each name against a fixed
 * Options table and keeps each value in a local. It also records in a bit mask which fields that
 * may be defaulted appeared. It then builds the event through the public constructor when all five
 * of those fields were read; otherwise it uses a Kotlin default-argument constructor, found by
 * reflection and cached in a volatile field. toJson writes all fifteen names in a fixed order,
 * passing each value to the matching adapter.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.LogLevel
import io.privonor.wave.Moshi
import java.lang.reflect.Constructor

internal class SentryEventJsonAdapter(joshi: Moshi) : JsonAdapter<SentryEvent>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order; inserting or moving a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message",
      "level", "platform", "event_id", "timestamp", "sdk", "logger", "release", "tags",
      "server_name", "environment", "breadcrumbs", "exception", "user", "contexts")

  private val sentryMessageAdapter: JsonAdapter<SentryMessage?> =
      joshi.adapter(SentryMessage::class.java, emptySet(), "sentryMessage")

  private val levelAdapter: JsonAdapter<LogLevel?> =
      joshi.adapter(LogLevel::class.java, emptySet(), "level")

  private val platformAdapter: JsonAdapter<String> =
      joshi.adapter(String::class.java, emptySet(), "platform")

  private val timestampAdapter: JsonAdapter<Long> =
      joshi.adapter(kotlin.Long::class.javaPrimitiveType!!, emptySet(), "timestamp")

  private val sdkAdapter: JsonAdapter<SentrySdk> =
      joshi.adapter(SentrySdk::class.java, emptySet(), "sdk")

  /**
   * This single nullable String adapter serves logger, release, server_name and environment in
   * both directions.
   */
  private val stringAdapter: JsonAdapter<String?> =
      joshi.adapter(String::class.java, emptySet(), "logger")

  private val tagsAdapter: JsonAdapter<Map<String, String>?> = joshi.adapter(
      JsonTypes.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "tags")

  private val breadcrumbsAdapter: JsonAdapter<SentryBreadcrumbs?> =
      joshi.adapter(SentryBreadcrumbs::class.java, emptySet(), "sentryBreadcrumbs")

  private val exceptionAdapter: JsonAdapter<SentryEx?> =
      joshi.adapter(SentryEx::class.java, emptySet(), "sentryException")

  private val userAdapter: JsonAdapter<SentryUser> =
      joshi.adapter(SentryUser::class.java, emptySet(), "sentryUser")

  private val contextsAdapter: JsonAdapter<SentryContexts> =
      joshi.adapter(SentryContexts::class.java, emptySet(), "sentryContexts")

  /**
   * Holds the default-argument constructor after its first reflective lookup; Volatile makes a
   * value stored by one thread visible to others, and concurrent first calls may each look it up
   * and store it.
   */
  @Volatile
  private var cachedConstructor: Constructor<SentryEvent>? = null

  override fun fromJson(reader: JsonReader): SentryEvent {
    // Starts at 0 rather than null so that, when timestamp is absent, a non-null value can still
    // be unboxed for the primitive long parameter of the default constructor, whose mask bit then
    // tells it to ignore this value.
    var timestamp: Long? = 0L
    // All bits start set; reading a field that may be defaulted clears its own bit: platform 0x4,
    // event_id 0x8, timestamp 0x10, sdk 0x20 and tags 0x100. Nullable fields, user and contexts
    // touch no bit.
    var mask0 = -1
    reader.beginObject()
    var sentryMessage: SentryMessage? = null
    var level: LogLevel? = null
    var platform: String? = null
    var eventId: String? = null
    var sdk: SentrySdk? = null
    var logger: String? = null
    var release: String? = null
    var tags: Map<String, String>? = null
    var serverName: String? = null
    var environment: String? = null
    var sentryBreadcrumbs: SentryBreadcrumbs? = null
    var exception: SentryEx? = null
    var user: SentryUser? = null
    var contexts: SentryContexts? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Names not in the Options table are skipped along with their values, so unknown keys do
          // not fail the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> sentryMessage = sentryMessageAdapter.fromJson(reader)

        // 'level' is nullable
        1 -> level = levelAdapter.fromJson(reader)

        // An explicit JSON null throws, while an absent name only leaves bit 0x4 set for the
        // default constructor to handle. A repeated name overwrites the earlier value.
        2 -> {
          platform = platformAdapter.fromJson(reader)
          if (platform == null) {
            throw JsonUtil.unexpectedNull("platform", "platform", reader)
          }
          // mark value as present
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // event_id is read through the same non-null String adapter as platform.
          eventId = platformAdapter.fromJson(reader)
          if (eventId == null) {
            throw JsonUtil.unexpectedNull("eventId", "event_id", reader)
          }
          // mark value as present
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          timestamp = timestampAdapter.fromJson(reader)
          if (timestamp == null) {
            throw JsonUtil.unexpectedNull("timestamp", "timestamp", reader)
          }
          // mark value as present
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          sdk = sdkAdapter.fromJson(reader)
          if (sdk == null) {
            throw JsonUtil.unexpectedNull("sdk", "sdk", reader)
          }
          // mark value as present
          mask0 = mask0 and 0x20.inv()
        }

        // 'logger' is nullable
        6 -> logger = stringAdapter.fromJson(reader)

        // 'release' is nullable
        7 -> release = stringAdapter.fromJson(reader)

        8 -> {
          tags = tagsAdapter.fromJson(reader)
          if (tags == null) {
            throw JsonUtil.unexpectedNull("tags", "tags", reader)
          }
          // mark value as present
          mask0 = mask0 and 0x100.inv()
        }
        // 'serverName' is nullable
        9 -> serverName = stringAdapter.fromJson(reader)

        // 'environment' is nullable
        10 -> environment = stringAdapter.fromJson(reader)
        // 'breadcrumbs' is nullable
        11 -> sentryBreadcrumbs = breadcrumbsAdapter.fromJson(reader)
        // 'exception' is nullable
        12 -> exception = exceptionAdapter.fromJson(reader)
        // user and contexts have no mask bit: a JSON null is rejected here, and absence is
        // rejected with missingProperty at construction on either path.
        13 -> {
          user = userAdapter.fromJson(reader)
          if (user == null) {
            throw JsonUtil.unexpectedNull("sentryUser", "user", reader)
          }
        }
        14 -> {
          contexts = contextsAdapter.fromJson(reader)
          if (contexts == null) {
            throw JsonUtil.unexpectedNull("sentryContexts", "contexts", reader)
          }
        }

      }
    }
    reader.endObject()
    // 0xfffffec3 is -1 with bits 0x4, 0x8, 0x10, 0x20 and 0x100 cleared (0x13c together), meaning
    // all five fields that may be defaulted were read, so the non-null assertions below hold. For
    // example, input lacking only tags leaves mask0 at 0xffffffc3, so the else branch runs.
    return if (mask0 == 0xfffffec3.toInt()) {
      @Suppress("UNCHECKED_CAST")
      SentryEvent(sentryMessage = sentryMessage,
          level = level,
          platform = platform!!,
          eventId = eventId!!,
          timestamp = timestamp!!,
          sdk = sdk!!,
          logger = logger,
          release = release,
          tags = tags!! as MutableMap<String, String>,
          serverName = serverName,
          environment = environment,
          sentryBreadcrumbs = sentryBreadcrumbs,
          sentryException = exception,
          sentryUser = user ?: throw JsonUtil.missingProperty("sentryUser", "user", reader),
          sentryContexts = contexts ?: throw JsonUtil.missingProperty("sentryContexts", "contexts", reader))
    } else {
      // Looks up the synthetic constructor Kotlin emits for default arguments: the fifteen field
      // types, with timestamp as primitive long, followed by an int mask and the marker type. The
      // result is stored on first use and reused afterwards.
      val localConstructor: Constructor<SentryEvent> = this.cachedConstructor ?: SentryEvent::class.java.getDeclaredConstructor(SentryMessage::class.java,
          LogLevel::class.java,
          String::class.java,
          String::class.java,
          Long::class.javaPrimitiveType,
          SentrySdk::class.java,
          String::class.java,
          String::class.java,
          Map::class.java,
          String::class.java,
          String::class.java,
          SentryBreadcrumbs::class.java,
          SentryEx::class.java,
          SentryUser::class.java,
          SentryContexts::class.java,
          kotlin.Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.cachedConstructor = it
      }
      // Bits still set in mask0 tell this constructor which parameters to replace with their
      // declared defaults, so the values passed in those positions are ignored; the trailing null
      // fills the marker slot. The missingProperty checks run while the arguments are evaluated,
      // before any instance is made.
      localConstructor.newInstance(
          /* p0 = */ sentryMessage,
          /* p1 = */ level,
          /* p2 = */ platform,
          /* p3 = */ eventId,
          /* p4 = */ timestamp,
          /* p5 = */ sdk,
          /* p6 = */ logger,
          /* p7 = */ release,
          /* p8 = */ tags,
          /* p9 = */ serverName,
          /* p10 = */ environment,
          /* p11 = */ sentryBreadcrumbs,
          /* p12 = */ exception,
          /* p13 = */ user ?: throw JsonUtil.missingProperty("sentryUser", "user", reader),
          /* p14 = */ contexts ?: throw JsonUtil.missingProperty("sentryContexts", "contexts", reader),
          /* p15 = */ mask0,
          /* p16 = */ null
      )
    }
  }

  /**
   * Rejects a null event outright, so a nullable position in an enclosing model needs this adapter
   * wrapped with nullSafe. Names are written in the same order as the Options table.
   */
  override fun toJson(writer: JsonWriter, value: SentryEvent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    sentryMessageAdapter.toJson(writer, value.sentryMessage)
    writer.name("level")
    levelAdapter.toJson(writer, value.level)
    writer.name("platform")
    platformAdapter.toJson(writer, value.platform)
    writer.name("event_id")
    platformAdapter.toJson(writer, value.eventId)
    writer.name("timestamp")
    timestampAdapter.toJson(writer, value.timestamp)
    writer.name("sdk")
    sdkAdapter.toJson(writer, value.sdk)
    writer.name("logger")
    stringAdapter.toJson(writer, value.logger)
    writer.name("release")
    stringAdapter.toJson(writer, value.release)
    writer.name("tags")
    tagsAdapter.toJson(writer, value.tags)
    writer.name("server_name")
    stringAdapter.toJson(writer, value.serverName)
    writer.name("environment")
    stringAdapter.toJson(writer, value.environment)
    writer.name("breadcrumbs")
    breadcrumbsAdapter.toJson(writer, value.sentryBreadcrumbs)
    writer.name("exception")
    exceptionAdapter.toJson(writer, value.sentryException)
    writer.name("user")
    userAdapter.toJson(writer, value.sentryUser)
    writer.name("contexts")
    contextsAdapter.toJson(writer, value.sentryContexts)
    writer.endObject()
  }

  /**
   * The capacity 33 is the exact length of the result GeneratedJsonAdapter(SentryEvent): 21
   * characters of prefix, 11 of type name and one closing parenthesis.
   */
  public override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("SentryEvent").append(')')
  }
}
