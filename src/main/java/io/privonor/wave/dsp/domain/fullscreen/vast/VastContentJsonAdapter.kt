/*
 * Converts VastContent to and from a JSON object keyed by its six property names. The constructor
 * resolves one nested adapter per property from joshi. fromJson routes each key through options
 * into a nullable local, then builds VastContent after endObject; it throws if eventTracking,
 * media, impressions or videoClicks is absent or null. companion and verifications may be absent
 * or null. toJson writes all six keys in one fixed order through the same adapters.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

class VastContentJsonAdapter(joshi: Moshi) : JsonAdapter<VastContent>() {
    /**
     * selectName returns a key's position in this list, so this order must match the 0 to 5
     * branches in fromJson; for example "videoClicks" yields 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eventTracking", "media", 
            "impressions", "videoClicks", "companion", "verifications")

    /**
     * Each property adapter is looked up once, when this adapter is built, and is then reused for
     * every read and write.
     */
    private val eventTrackingAdapter: JsonAdapter<VastContent.TrackerMap> =
            joshi.adapter(VastContent.TrackerMap::class.java, emptySet(), "eventTracking")

    private val mediaAdapter: JsonAdapter<VastContent.Media> = joshi.adapter(VastContent.Media::class.java,
            emptySet(), "media")

    private val impressionsAdapter: JsonAdapter<Set<String>> =
            joshi.adapter(JsonTypes.newParameterizedType(Set::class.java, String::class.java), emptySet(),
            "impressions")

    private val videoClicksAdapter: JsonAdapter<VastContent.VideoClicks> =
            joshi.adapter(VastContent.VideoClicks::class.java, emptySet(), "videoClicks")

    private val companionAdapter: JsonAdapter<VastContent.Companion?> =
            joshi.adapter(VastContent.Companion::class.java, emptySet(), "companion")

    private val verificationsAdapter: JsonAdapter<List<VastContent.Verification>?> =
            joshi.adapter(JsonTypes.newParameterizedType(List::class.java, VastContent.Verification::class.java),
            emptySet(), "verifications")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("VastContent").append(')')
    }

    /**
     * Values land in nullable locals so that presence can be judged once the whole object has been
     * read, whatever order the keys come in. A key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): VastContent {
        var eventTracking: VastContent.TrackerMap? = null
        var media: VastContent.Media? = null
        var impressions: Set<String>? = null
        var videoClicks: VastContent.VideoClicks? = null
        var companion: VastContent.Companion? = null
        var verifications: List<VastContent.Verification>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    eventTracking =
                            eventTrackingAdapter.fromJson(reader)
                    // A JSON null for a required property fails here at once rather than at the
                    // missing-property check below.
                    eventTracking
                            ?: throw JsonUtil.unexpectedNull("eventTracking", "eventTracking", reader)
                }
                1 -> {
                    media = mediaAdapter.fromJson(reader)
                    media ?: throw JsonUtil.unexpectedNull("media", "media", reader)
                }
                2 -> {
                    impressions =
                            impressionsAdapter.fromJson(reader)
                    impressions
                            ?: throw JsonUtil.unexpectedNull("impressions", "impressions", reader)
                }
                3 -> {
                    videoClicks =
                            videoClicksAdapter.fromJson(reader)
                    videoClicks
                            ?: throw JsonUtil.unexpectedNull("videoClicks", "videoClicks", reader)
                }
                // companion and verifications accept null or an absent key without error, and
                // reach the constructor as null.
                4 -> {
                    companion = companionAdapter.fromJson(reader)
                }
                5 -> {
                    verifications = verificationsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value of the unknown key, including nested
                    // objects and arrays, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // Required properties are checked only after endObject. For example, an object with media,
        // impressions and videoClicks but no eventTracking reaches the first check and throws
        // missingProperty for eventTracking.
        reader.endObject()
        return VastContent(
                eventTracking = eventTracking ?: throw JsonUtil.missingProperty("eventTracking",
                        "eventTracking", reader),
                media = media ?: throw JsonUtil.missingProperty("media", "media", reader),
                impressions = impressions ?: throw JsonUtil.missingProperty("impressions",
                        "impressions", reader),
                videoClicks = videoClicks ?: throw JsonUtil.missingProperty("videoClicks",
                        "videoClicks", reader),
                companion = companion,
                verifications = verifications
        )
    }

    override fun toJson(writer: JsonWriter, value: VastContent?) {
        // A bare null value is refused; callers that must write null wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options. companion and verifications are passed to
        // their adapters even when null, so how a null appears is left to those adapters and the
        // writer.
        writer.beginObject()
        writer.name("eventTracking")
        eventTrackingAdapter.toJson(writer, value.eventTracking)
        writer.name("media")
        mediaAdapter.toJson(writer, value.media)
        writer.name("impressions")
        impressionsAdapter.toJson(writer, value.impressions)
        writer.name("videoClicks")
        videoClicksAdapter.toJson(writer, value.videoClicks)
        writer.name("companion")
        companionAdapter.toJson(writer, value.companion)
        writer.name("verifications")
        verificationsAdapter.toJson(writer, value.verifications)
        writer.endObject()
    }
}
