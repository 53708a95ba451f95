/*
 * Converts VastContent.Verification to and from a JSON object with vendor, javascriptResource and
 * verificationParameters. fromJson tracks which keys appeared in a bitmask. If all three appeared,
 * it calls the primary constructor. Otherwise it calls, through reflection, Kotlin's
 * default-arguments constructor with that mask, so missing parameters take their declared
 * defaults. toJson always writes the three keys.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.lang.reflect.Constructor

class VastContent_VerificationJsonAdapter(joshi: Moshi) : JsonAdapter<VastContent.Verification>() {
    @Volatile
    private var constructorRef: Constructor<VastContent.Verification>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("vendor", "javascriptResource", 
            "verificationParameters")

    private val stringAdapter: JsonAdapter<String> = joshi.adapter(String::class.java, emptySet(),
            "vendor")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("VastContent.Verification").append(')')
    }

    override fun fromJson(reader: JsonReader): VastContent.Verification {
        var vendor: String? = null
        var javascriptResource: String? = null
        var verificationParameters: String? = null
        // All bits start set; bits 0, 1 and 2 are cleared as vendor, javascriptResource and
        // verificationParameters appear.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    vendor = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed through as null instead of being replaced by the default.
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    javascriptResource = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    verificationParameters = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all three keys present, mask is -1 with the low three bits cleared, which is
        // 0xFFFFFFF8. With only vendor present it is 0xFFFFFFFE, so control falls through to the
        // reflective path.
        if (mask == 0xFFFFFFF8.toInt()) {
            // All parameters present, use the primary constructor
            val result = VastContent.Verification(
                    vendor = vendor,
                    javascriptResource = javascriptResource,
                    verificationParameters = verificationParameters
            )
            return result
        }
        // The lookup matches the three String parameters plus an int mask and a marker type, which
        // is the shape of Kotlin's default-arguments constructor.
        val constructorRef = this.constructorRef ?:
                VastContent.Verification::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Bits still set in mask tell that constructor to use the declared default for those
        // parameters, and the trailing null fills the marker slot.
        return constructorRef.newInstance(
                vendor,
                javascriptResource,
                verificationParameters,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: VastContent.Verification?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vendor")
        stringAdapter.toJson(writer, value.vendor)
        writer.name("javascriptResource")
        stringAdapter.toJson(writer, value.javascriptResource)
        writer.name("verificationParameters")
        stringAdapter.toJson(writer, value.verificationParameters)
        writer.endObject()
    }
}
