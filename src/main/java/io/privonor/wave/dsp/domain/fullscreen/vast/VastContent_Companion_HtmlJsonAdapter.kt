/*
 * Converts VastContent.Companion.Html to and from a JSON object with the keys content,
 * eventTracking, clickThrough and clickTracking. fromJson gathers each value through its nested
 * adapter into a local and builds the object after endObject. It throws when content,
 * eventTracking or clickTracking is absent or explicitly null; clickThrough is optional. toJson
 * writes the four keys back in that order.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

class VastContent_Companion_HtmlJsonAdapter(joshi: Moshi) : JsonAdapter<VastContent.Companion.Html>() {
    /**
     * The index selectName returns for a key is its place here, and the branches in fromJson
     * depend on it: "clickThrough" is 2 and "clickTracking" is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "eventTracking", 
            "clickThrough", "clickTracking")

    private val contentAdapter: JsonAdapter<String> = joshi.adapter(String::class.java, emptySet(),
            "content")

    private val eventTrackingAdapter: JsonAdapter<VastContent.TrackerMap> =
            joshi.adapter(VastContent.TrackerMap::class.java, emptySet(), "eventTracking")

    /**
     * The nullable type matches the optional clickThrough: fromJson stores the result without a
     * null check.
     */
    private val clickThroughAdapter: JsonAdapter<String?> =
            joshi.adapter(String::class.java, emptySet(), "clickThrough")

    private val clickTrackingAdapter: JsonAdapter<Set<String>> =
            joshi.adapter(JsonTypes.newParameterizedType(Set::class.java, String::class.java), emptySet(),
            "clickTracking")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("VastContent.Companion.Html").append(')')
    }

    /**
     * Duplicate keys overwrite the earlier local, and keys not in options are skipped, so only the
     * last known value of each property counts.
     */
    override fun fromJson(reader: JsonReader): VastContent.Companion.Html {
        var content: String? = null
        var eventTracking: VastContent.TrackerMap? = null
        var clickThrough: String? = null
        var clickTracking: Set<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = contentAdapter.fromJson(reader)
                    content ?: throw JsonUtil.unexpectedNull("content", "content", reader)
                }
                1 -> {
                    eventTracking =
                            eventTrackingAdapter.fromJson(reader)
                    eventTracking
                            ?: throw JsonUtil.unexpectedNull("eventTracking", "eventTracking", reader)
                }
                2 -> {
                    // A JSON null or an absent key both leave clickThrough null, and neither is an
                    // error.
                    clickThrough = clickThroughAdapter.fromJson(reader)
                }
                3 -> {
                    clickTracking =
                            clickTrackingAdapter.fromJson(reader)
                    clickTracking
                            ?: throw JsonUtil.unexpectedNull("clickTracking", "clickTracking", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required values are checked in constructor-argument order, so an object missing both
        // content and clickTracking reports content.
        reader.endObject()
        return VastContent.Companion.Html(
                content = content ?: throw JsonUtil.missingProperty("content", "content", reader),
                eventTracking = eventTracking ?: throw JsonUtil.missingProperty("eventTracking", "eventTracking", reader),
                clickThrough = clickThrough,
                clickTracking = clickTracking ?: throw JsonUtil.missingProperty("clickTracking", "clickTracking", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: VastContent.Companion.Html?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // clickThrough is written even when null; whether it appears as a JSON null depends on the
        // adapter and the writer.
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("eventTracking")
        eventTrackingAdapter.toJson(writer, value.eventTracking)
        writer.name("clickThrough")
        clickThroughAdapter.toJson(writer, value.clickThrough)
        writer.name("clickTracking")
        clickTrackingAdapter.toJson(writer, value.clickTracking)
        writer.endObject()
    }
}
