/*
 * Converts GoogleVendor objects to and from JSON objects keyed id, name, pp, otherPartnerId and
 * enabled, with each value handled by an adapter fetched from Moshi at construction. fromJson
 * collects values into locals and uses a bit mask to record whether enabled appeared. It then
 * builds the object either through the primary constructor or through a reflectively found
 * constructor that applies Kotlin defaults, which is cached in a volatile field. toJson writes all
 * five keys in a fixed order.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.lang.reflect.Constructor

class GoogleVendorJsonAdapter(joshi: Moshi) : JsonAdapter<GoogleVendor>() {
    /**
     * Order matters: selectName returns a key's index in this list, and the branches in fromJson
     * expect 0 for id through 4 for enabled.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", 
        "name", 
        "pp", 
        "otherPartnerId", 
        "enabled"
    )

    private val idAdapter: JsonAdapter<Int> = joshi.adapter<Int>(Int::class.java,
        emptySet(), "id")

    private val nameAdapter: JsonAdapter<String> = joshi.adapter<String>(String::class.java,
        emptySet(), "name")

    /**
     * The boxed Integer type lets this adapter yield null; otherPartnerId is the only field read
     * without a null check.
     */
    private val otherPartnerIdAdapter: JsonAdapter<Int?> = joshi.adapter<Int?>(Int::class.javaObjectType,
        emptySet(), "otherPartnerId")

    private val enabledAdapter: JsonAdapter<Boolean> = joshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "enabled")

    /**
     * The capacity 34 is exactly the length of GeneratedJsonAdapter(GoogleVendor): 21 + 12 + 1
     * characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("GoogleVendor").append(')')
    }

    override fun fromJson(reader: JsonReader): GoogleVendor {
        var id: Int? = null
        var name: String? = null
        var pp: String? = null
        var otherPartnerId: Int? = null
        var enabled: Boolean = false
        // Every bit starts set, and a set bit tells the default-taking constructor to use that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                1 -> name = nameAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name",
                        reader)
                // pp reuses the String adapter of name and fills the privacyPolicy property.
                2 -> pp = nameAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("pp", "pp",
                        reader)
                3 -> otherPartnerId = otherPartnerIdAdapter.fromJson(reader)
                4 -> {
                    enabled = enabledAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("enabled",
                            "enabled", reader)
                    // Clears bit 4 (value 16), which is enabled's parameter index: -1 and
                    // 0xffffffef leaves 0xffffffef.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals this value only when enabled was read, so every argument is known and
        // the primary constructor suffices. In either branch, a required key that never appeared
        // throws missingProperty only after the whole object has been consumed.
        return if (mask0 == 0xffffffef.toInt()) {
            GoogleVendor(
                id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
                name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
                privacyPolicy = pp ?: throw JsonUtil.missingProperty("pp", "pp", reader),
                otherPartnerId = otherPartnerId,
                enabled = enabled
            )
        } else {
            // Here enabled was absent, so the local false is passed, but the still-set bit makes
            // the constructor use the default instead. The lookup by parameter types runs on first
            // need and is then stored.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GoogleVendor> = this.constructor ?:
                GoogleVendor::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, Boolean::class.java, Int::class.java,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
            val localInstance = localConstructor.newInstance( 
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                name ?: throw JsonUtil.missingProperty("name", "name", reader),
                pp ?: throw JsonUtil.missingProperty("pp", "pp", reader),
                otherPartnerId,
                enabled,
                mask0, 
                null
            )
            localInstance
        }
    }

    override fun toJson(writer: JsonWriter, value: GoogleVendor?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("pp")
        nameAdapter.toJson(writer, value.privacyPolicy)
        writer.name("otherPartnerId")
        otherPartnerIdAdapter.toJson(writer, value.otherPartnerId)
        writer.name("enabled")
        enabledAdapter.toJson(writer, value.enabled)
        writer.endObject()
    }

    /**
     * Volatile, so that a constructor cached by one thread is visible to others; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructor: Constructor<GoogleVendor>? = null
}
