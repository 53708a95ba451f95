/*
 * Reads and writes TCFModel as a JSON object with a required tcf key and an optional tcfConfig
 * key. fromJson records in a bit mask whether tcfConfig appeared. If it did, the primary
 * constructor is called; otherwise a cached reflective constructor that takes the mask applies the
 * property's default. toJson writes tcf and then tcfConfig.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.api.config.service.v1.TCF
import java.lang.reflect.Constructor

class TCFModelJsonAdapter(joshi: Moshi) : JsonAdapter<TCFModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tcf", 
        "tcfConfig"
    )

    private val tcfAdapter: JsonAdapter<TCF> = joshi.adapter<TCF>(TCF::class.java,
        emptySet(), "tcf")

    private val tcfConfigAdapter: JsonAdapter<TCFConfig?> = joshi.adapter<TCFConfig?>(TCFConfig::class.java,
        emptySet(), "tcfConfig")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("TCFModel").append(')')
    }

    override fun fromJson(reader: JsonReader): TCFModel {
        var tcf: TCF? = null
        var tcfConfig: TCFConfig? = null
        // All bits set means every defaulted parameter takes its default; only bit 1 is ever
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tcf = tcfAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tcf", "tcf",
                        reader)
                1 -> {
                    // There is no null check, so a JSON null is kept as null while still counting
                    // as present for the mask.
                    tcfConfig = tcfConfigAdapter.fromJson(reader)
                    // Bit 1 (value 2) is tcfConfig's parameter index: -1 and 0xfffffffd yields
                    // 0xfffffffd, the value tested after endObject.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing tcf throws missingProperty in either branch, after the whole object has been
        // read.
        return if (mask0 == 0xfffffffd.toInt()) {
            TCFModel(
                tcf = tcf ?: throw JsonUtil.missingProperty("tcf", "tcf", reader),
                tcfConfig = tcfConfig
            )
        } else {
            // Here tcfConfig was absent, so bit 1 stays set and the constructor uses the declared
            // default, null. It is found once by parameter types, with a primitive int mask, and
            // then cached.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TCFModel> = this.constructor ?:
                TCFModel::class.java.getDeclaredConstructor(TCF::class.java, TCFConfig::class.java,
                Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
            val localInstance = localConstructor.newInstance( 
                tcf ?: throw JsonUtil.missingProperty("tcf", "tcf", reader),
                tcfConfig,
                mask0, 
                null
            )
            localInstance
        }
    }

    override fun toJson(writer: JsonWriter, value: TCFModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tcf")
        tcfAdapter.toJson(writer, value.tcf)
        writer.name("tcfConfig")
        tcfConfigAdapter.toJson(writer, value.tcfConfig)
        writer.endObject()
    }

    /**
     * Volatile, so that a constructor cached by one thread is seen by others.
     */
    @Volatile
    private var constructor: Constructor<TCFModel>? = null
}
