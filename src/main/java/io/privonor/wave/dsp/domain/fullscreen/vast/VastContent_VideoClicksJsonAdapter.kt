/*
 * Converts VastContent.VideoClicks to and from a JSON object with the keys clickThrough and
 * clickTrackings, passing each value to a nested adapter taken from joshi. fromJson records in a
 * bit mask which keys were present, then calls either the plain constructor or a reflected
 * defaults constructor cached in constructorRef. toJson forwards to writeVideoClicks.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import java.lang.reflect.Constructor

internal class VastContent_VideoClicksJsonAdapter(
    joshi: io.privonor.wave.Moshi,
) : io.privonor.wave.JsonAdapter<VastContent.VideoClicks>() {

    /**
     * selectName returns 0 for clickThrough and 1 for clickTrackings, matching the branches in
     * fromJson; any other name gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("clickThrough", "clickTrackings")
    private val stringAdapter: io.privonor.wave.JsonAdapter<String?> = joshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "clickThrough"
    )
    private val setAdapter: io.privonor.wave.JsonAdapter<Set<String>> = joshi.adapter<Set<String>>(
        JsonTypes.newParameterizedType(
            Set::class.java,
            String::class.java
        ),
        emptySet(),
        "clickTrackings"
    )

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("VastContent.VideoClicks").append(')') }

    /**
     * Looked up on the first pass through the defaults path; a race between threads only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VastContent.VideoClicks>? = null


    override fun toJson(writer: JsonWriter, value: VastContent.VideoClicks?) {
        writeVideoClicks(writer, value)
    }

    override fun fromJson(reader: JsonReader): VastContent.VideoClicks {
        reader.beginObject()
        
        var clickThrough: String? = null
        var clickTrackings: Set<String>? = null
        // All bits start set, and reading a key clears its bit (bit 0 for clickThrough, bit 1 for
        // clickTrackings), so a bit still set marks an absent key whose constructor default
        // applies.
        var mask0 = -1
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // clickThrough
                    
                    clickThrough = stringAdapter.fromJson(reader)
                    // An explicit JSON null also clears the bit, so null is used instead of the
                    // default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // clickTrackings
                    
                    clickTrackings = setAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "clickTrackings",
                            "clickTrackings",
                        reader)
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
        // 0xfffffffc is -1 with bits 0 and 1 cleared, so both keys were read, which is why the !!
        // holds; if only clickThrough was present, mask0 is 0xfffffffe and the else branch runs.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return VastContent.VideoClicks(
                clickThrough,
                clickTrackings!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<VastContent.VideoClicks> =
                this.constructorRef ?:
                    VastContent.VideoClicks::class.java.getDeclaredConstructor(
                        String::class.java,
                        Set::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                    
                    ).also { this.constructorRef = it }
            // mask0 tells the defaults constructor which parameters to replace with defaults; the
            // trailing null fills the marker slot.
            return localConstructor.newInstance(
                clickThrough,
                clickTrackings,
                mask0,
                null
                
            )
        }
    }
    
    /**
     * Throws for a null value; otherwise it always writes both names, clickThrough first, even
     * when clickThrough is null.
     */
    fun writeVideoClicks(writer: JsonWriter,`value`: VastContent.VideoClicks?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        
        writer.beginObject()
        writer.name("clickThrough")
        stringAdapter.toJson(writer, value.clickThrough)
        writer.name("clickTrackings")
        setAdapter.toJson(writer, value.clickTrackings)
        writer.endObject()
    }
}
