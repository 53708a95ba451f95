/*
 * Reads and writes Experiment as a JSON object with three string fields through one shared String
 * adapter. Writing always emits group, name and type. Reading records in a bitmask whether "type"
 * appeared. If it did, reading calls the plain constructor. Otherwise it goes through Kotlin's
 * default-arguments constructor, looked up by reflection once and cached, so the data class
 * default applies.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.lang.reflect.Constructor
import java.util.Objects

class ExperimentJsonAdapter(
    joshi: Moshi,
) : JsonAdapter<Experiment>() {
    fun writeExperiment(writer: JsonWriter, value: Experiment?) {
        Objects.requireNonNull<Experiment?>(
            value,
            "value was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("group")
        stringAdapter.toJson(writer, value!!.group)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Experiment)"

    private val options: JsonReader.Options =
        JsonReader.Options.of("group", "name", "type")

    private val stringAdapter: JsonAdapter<String> =
        joshi.adapter(String::class.java, emptySet<Annotation>(), "group")

    @Volatile private var constructorCache: Constructor<Experiment>? = null

    override fun fromJson(reader: JsonReader): Experiment {
        reader.beginObject()
        var group: String? = null
        var name: String? = null
        var type: String? = null
        // Starts with every bit set. Reading "type" clears bit 2 (the 4 bit), which turns -1 into
        // -5.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> group = stringAdapter.fromJson(reader)

                1 -> name = stringAdapter.fromJson(reader)

                2 -> { type = stringAdapter.fromJson(reader); mask = mask and -5 }
            }
        }
        reader.endObject()
        // "type" was read, so its default value is not needed
        if (mask == -5) {
            return Experiment(group, name, type)
        }
        var ctor = constructorCache
        if (ctor == null) {
            val fixture = String::class.java
            ctor = Experiment::class.java.getDeclaredConstructor(
                fixture, fixture, fixture,
                Int::class.javaPrimitiveType!!, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER!!
            )
            constructorCache = ctor
        }
        // The mask tells this constructor which parameters take their defaults. If "type" was
        // absent, the mask stays -1 and bit 2 is set, so type gets its default null whatever the
        // local variable holds. The trailing null fills the marker parameter.
        return ctor.newInstance(group, name, type, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Experiment?) {
        writeExperiment(writer,value)
    }
}
