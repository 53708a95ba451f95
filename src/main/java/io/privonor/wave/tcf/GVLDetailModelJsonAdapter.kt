/*
 * Reads a GVLDetailModel from a keyed object using the six names in options, whose positions 0 to
 * 5 pick the branches below, and toJson writes one back in the same key order. When either boolean
 * key is absent, fromJson builds the model through a reflectively found constructor that takes a
 * bit mask, and keeps that constructor in constructorCache.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonReader
import io.privonor.wave.a7
import io.privonor.wave.h7
import io.privonor.wave.kb
import io.privonor.wave.q6
import io.privonor.wave.rb
import io.privonor.wave.v6
import java.lang.reflect.Constructor

/**
 * The same stringAdapter serves both name and description, and booleanAdapter serves both boolean
 * keys.
 */
@Suppress("unused")
class GVLDetailModelJsonAdapter(joshi: q6) : v6<GVLDetailModel>() {

    private val options = JsonReader.Options.a(
        "id", "name", "description", "illustrations", "enabled", "legIntEnabled"
    )

    private val intAdapter: v6<Int> = joshi.a(Int::class.java, emptySet(), "id")
    private val stringAdapter: v6<String> = joshi.a(String::class.java, emptySet(), "name")
    private val listOfStringAdapter: v6<List<String>> = joshi.a(
        kb.a(List::class.java, String::class.java), emptySet(), "illustrations"
    )
    private val booleanAdapter: v6<Boolean> = joshi.a(Boolean::class.java, emptySet(), "enabled")

    /**
     * Volatile, so a constructor stored by one thread is visible to others; first calls that race
     * each look it up, and the last store wins.
     */
    @Volatile
    private var constructorCache: Constructor<GVLDetailModel>? = null

    override fun fromJson(reader: a7): GVLDetailModel {
        reader.b()
        // All bits start set; bit 4 (0x10) marks enabled and bit 5 (0x20) marks legIntEnabled, and
        // each bit is cleared once its key is read.
        var mask = -1
        var constructor: Constructor<GVLDetailModel>? = null
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        var illustrations: List<String>? = null
        // Starting these at false rather than null keeps the later !! and the reflective call free
        // of null.
        var enabled: Boolean? = false
        var legIntEnabled: Boolean? = false

        while (reader.g()) {
            when (reader.a(options)) {
                -1 -> {
                    reader.t()
                    reader.u()
                }
                // A null from a field adapter throws at once, while a key that never appears
                // throws only after the loop. A repeated key overwrites the earlier value.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw rb.b("id", "id", reader)

                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw rb.b("name", "name", reader)

                2 -> description = stringAdapter.fromJson(reader)
                    ?: throw rb.b("description", "description", reader)

                3 -> illustrations = listOfStringAdapter.fromJson(reader)
                    ?: throw rb.b("illustrations", "illustrations", reader)

                4 -> {
                    enabled = booleanAdapter.fromJson(reader)
                        ?: throw rb.b("enabled", "enabled", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    legIntEnabled = booleanAdapter.fromJson(reader)
                        ?: throw rb.b("legIntEnabled", "legIntEnabled", reader)
                    mask = mask and 0x20.inv()
                }
            }
        }

        reader.d()

        // Both defaulted values were read, so the primary constructor can be used directly
        if (mask == -49) {
            // Clearing 0x10 and 0x20 from -1 gives -49; if only enabled was read, mask is -17 and
            // the reflective path below runs instead.
            return GVLDetailModel(
                id ?: throw rb.a("id", "id", reader),
                name ?: throw rb.a("name", "name", reader),
                description ?: throw rb.a("description", "description", reader),
                illustrations ?: throw rb.a("illustrations", "illustrations", reader),
                enabled!!,
                legIntEnabled!!
            )
        }

        // The parameter list has the shape of the synthetic constructor Kotlin generates for
        // default parameter values: the six fields, an Int mask and one trailing parameter, where
        // a set bit selects that parameter's default.
        constructor = constructorCache ?: GVLDetailModel::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            List::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            rb.d
        ).also { constructorCache = it }

        // Bits 4 or 5 that are still set make an absent boolean take the model's default, not the
        // false passed here.
        return constructor.newInstance(
            id ?: throw rb.a("id", "id", reader),
            name ?: throw rb.a("name", "name", reader),
            description ?: throw rb.a("description", "description", reader),
            illustrations ?: throw rb.a("illustrations", "illustrations", reader),
            enabled,
            legIntEnabled,
            mask,
            null
        )
    }

    override fun toJson(writer: h7, value: GVLDetailModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.c()
        writer.a("id"); intAdapter.toJson(writer, value.id)
        writer.a("name"); stringAdapter.toJson(writer, value.name)
        writer.a("description"); stringAdapter.toJson(writer, value.description)
        writer.a("illustrations"); listOfStringAdapter.toJson(writer, value.illustrations)
        writer.a("enabled"); booleanAdapter.toJson(writer, value.enabled)
        writer.a("legIntEnabled"); booleanAdapter.toJson(writer, value.legIntEnabled)
        writer.f()
    }

    override fun toString() = "GeneratedJsonAdapter(GVLDetailModel)"
}
