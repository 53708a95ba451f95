/*
 * Reads and writes the preference-storage wrapper as a JSON object with a single configs array.
 * Each list element is handled by the adapter that the Moshi instance returns for
 * List<AdapterConfig>. Unknown keys are skipped when reading. A missing or null configs key throws
 * instead of producing an empty list.
 */
package io.privonor.wave.mediation.adapter.config

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

internal class AdaptersConfigWrapperJsonAdapter(
  joshi: Moshi
) : JsonAdapter<AdaptersConfigWrapper>() {
  private val options = JsonReader.Options.of("configs")

  /**
   * Built once from the parameterized type List<AdapterConfig>, so element conversion is delegated
   * rather than done here.
   */
  private val listOfAdapterConfigAdapter: JsonAdapter<List<AdapterConfig>> = joshi.adapter(
    JsonTypes.newParameterizedType(
      List::class.java, AdapterConfig::class.java
    ), emptySet(), "configs"
  )

  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("AdaptersConfigWrapper").append(')')
  }

  override fun fromJson(reader: JsonReader): AdaptersConfigWrapper {
    var configs: List<AdapterConfig>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // If configs appears twice, the last value wins; an explicit null throws unexpectedNull.
        0 -> configs = listOfAdapterConfigAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
          "configs", "configs", reader
        )
      }
    }
    reader.endObject()
    return AdaptersConfigWrapper(
      configs = configs ?: throw JsonUtil.missingProperty("configs", "configs", reader)
    )
  }

  /**
   * A null wrapper throws; the configs list is always written under the configs key.
   */
  override fun toJson(writer: JsonWriter, value: AdaptersConfigWrapper?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configs")
    listOfAdapterConfigAdapter.toJson(writer, value.configs)
    writer.endObject()
  }
}
