/*
 * Reads and writes AdapterConfig as a JSON object with the keys manifest, appId, extra and
 * timeout. fromJson collects each field and tracks in a bitmask which defaulted fields were
 * present. If all three defaulted fields appear, it calls the constructor directly. Otherwise it
 * calls the Kotlin default-arguments constructor through reflection, so absent fields take their
 * declared defaults. toJson writes the four fields in the same order as the options.
 */
package io.privonor.wave.mediation.adapter.config

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.mediation.AdapterManifest
import java.lang.reflect.Constructor

internal class AdapterConfigJsonAdapter(joshi: Moshi) : JsonAdapter<AdapterConfig>() {
  private val options = JsonReader.Options.of("manifest", "appId", "extra", "timeout")

  private val adapterManifestAdapter: JsonAdapter<AdapterManifest> =
    joshi.adapter(AdapterManifest::class.javaObjectType, emptySet(), "manifest")

  private val nullableStringAdapter: JsonAdapter<String?> =
    joshi.adapter(String::class.javaObjectType, emptySet(), "appId")

  private val longAdapter: JsonAdapter<Long> =
    joshi.adapter(Long::class.java, emptySet(), "timeout")

  @Volatile
  private var constructorRef: Constructor<AdapterConfig>? = null

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("AdapterConfig").append(')')
  }

  override fun fromJson(reader: JsonReader): AdapterConfig {
    var manifest: AdapterManifest? = null
    var appId: String? = null
    var extra: String? = null
    // This placeholder is passed through when timeout is absent, but the mask bit tells the
    // constructor to ignore it and use DEFAULT_INIT_TIMEOUT instead.
    var timeout: Long? = 0L
    reader.beginObject()
    // Every bit starts set; bits 1, 2 and 3 (values 2, 4, 8) are cleared when appId, extra and
    // timeout are read. A set bit means the constructor default should be used.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // manifest has no default, so it takes no mask bit; an explicit JSON null throws here, and
        // an absent key throws missingProperty below.
        0 -> {
          manifest = adapterManifestAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
            "manifest", "manifest", reader
          )
        }

        1 -> {
          appId = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }

        2 -> {
          extra = nullableStringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }

        3 -> {
          timeout = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
            "timeout", "timeout", reader
          )
          mask = mask and 8.inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF1 is -1 with bits 2, 4 and 8 cleared, meaning all three were read. Example: only
    // manifest and appId leaves mask 0xFFFFFFFD, so the reflective path runs and timeout becomes
    // 60000.
    return if (mask == 0xFFFFFFF1.toInt()) {
      AdapterConfig(
        manifest = manifest ?: throw JsonUtil.missingProperty("manifest", "manifest", reader),
        appId = appId,
        extra = extra,
        timeout = timeout!!,
      )
    } else {
      // The constructor lookup is cached in the volatile field, so later calls reuse it instead of
      // searching through reflection again. Its parameters are the four fields, the int mask and a
      // marker, which is passed as null.
      val localConstructor: Constructor<AdapterConfig> = this.constructorRef
        ?: AdapterConfig::class.java.getDeclaredConstructor(
          AdapterManifest::class.java,
          String::class.java,
          String::class.java,
          java.lang.Long.TYPE,
          Integer.TYPE,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
        manifest ?: throw JsonUtil.missingProperty("manifest", "manifest", reader),
        appId,
        extra,
        timeout,
        mask,
        null
      )
    }
  }

  /**
   * A null value throws; nullable values must be handled by a nullSafe wrapper before reaching
   * this adapter.
   */
  override fun toJson(writer: JsonWriter, value: AdapterConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("manifest")
    adapterManifestAdapter.toJson(writer, value.manifest)
    writer.name("appId")
    nullableStringAdapter.toJson(writer, value.appId)
    writer.name("extra")
    nullableStringAdapter.toJson(writer, value.extra)
    writer.name("timeout")
    longAdapter.toJson(writer, value.timeout)
    writer.endObject()
  }
}
