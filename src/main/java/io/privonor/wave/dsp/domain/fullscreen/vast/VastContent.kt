/*
 * Holds the parsed pieces of a VAST video ad: tracking pixels per playback event, the media file,
 * impression pixels, click URLs, an optional companion creative and optional verification scripts.
 * Builders assemble the two composite parts, TrackerMap from event and pixel pairs and Companion
 * from a creative type plus content. TrackerMap is a read-only map delegating to its backing
 * multimap, and its adapter factory stores it as a plain map of event to URL set. Companion
 * subclasses are written and read polymorphically through a "type" label.
 */
package io.privonor.wave.dsp.domain.fullscreen.vast

import io.privonor.wave.BaseMedia
import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonClass
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.PolymorphicJsonSupport
import io.privonor.wave.addToMultiMap
import io.privonor.wave.dsp.domain.ImageResource
import java.lang.reflect.Type

/**
 * Companion and verifications are nullable, so an ad without them still builds.
 */
@JsonClass
data class VastContent internal constructor(
    val eventTracking: TrackerMap,
    val media: Media,
    val impressions: Set<String>,
    val videoClicks: VideoClicks,
    val companion: Companion?,
    val verifications: List<Verification>?,
) {

    /**
     * List of all tracking pixels indexed by event.
     */
    class TrackerMap private constructor(
        private val trackers: Map<VastTrackingEvent, Set<String>>
    ): Map<VastTrackingEvent, Set<String>> by trackers {

        /**
         * Collects pixels into a mutable multimap; build passes this same map to TrackerMap
         * without copying, so trackers added after build also show in the built map.
         */
        class TrackerMapBuilder(
            private val eventTrackers: MutableMap<VastTrackingEvent, MutableSet<String>> = mutableMapOf(),
        ) {

            fun addTracker(
                event: VastTrackingEvent,
                tracker: String
            ) = this.apply {
                eventTrackers.addToMultiMap(event, tracker)
            }

            /**
             * The event name goes through VastTrackingEvent.fromVastRef; only when that gives null
             * does the or callback run, since addTracker returns the non-null builder.
             */
            fun addTrackerOrElse(
                event: String,
                tracker: String,
                or: () -> Unit = {}
            ) = this.apply {
                VastTrackingEvent.fromVastRef(event)?.let {
                    addTracker(it, tracker)
                } ?: or()
            }

            fun build() = TrackerMap(eventTrackers)
        }

        object TrackerMapAdapterFactory : JsonAdapter.Factory {
            override fun create(
                type: Type,
                annotations: Set<Annotation>,
                joshi: Moshi
            ): JsonAdapter<*>? {
                // Returning null for every other type leaves them to the other adapter factories.
                if (type != TrackerMap::class.java) return null

                // Decodes a JSON object whose keys are VastTrackingEvent values and whose values
                // are sets of URL strings.
                val mapAdapter: JsonAdapter<MutableMap<VastTrackingEvent, MutableSet<String>>> = joshi.adapter(
                    JsonTypes.a(Map::class.java, VastTrackingEvent::class.java, JsonTypes.a(MutableSet::class.java, String::class.java))
                )
                return object : JsonAdapter<TrackerMap>() {
                    // A JSON null yields null; otherwise the decoded map becomes the TrackerMap's
                    // backing map directly.
                    override fun fromJson(reader: JsonReader) =
                        mapAdapter.fromJson(reader)?.let { TrackerMapBuilder(it).build() }

                    override fun toJson(
                        writer: JsonWriter,
                        value: TrackerMap?
                    ) {
                        // Each set and the outer map are copied into mutable types to match the
                        // adapter's declared type; a null TrackerMap writes null.
                        mapAdapter.toJson(writer, value?.trackers?.mapValues { it.value.toMutableSet() }?.toMutableMap())
                    }
                }
            }
        }
    }

    /**
     * adId and url go to BaseMedia; id may be absent.
     */
    @JsonClass
    class Media internal constructor(
        val id: String?,
        adId: String,
        val type: String,
        url: String,
        val duration: Int,
    ) : BaseMedia(url, adId)

    /**
     * Every field is optional and mutable, so a partial verification entry is kept as is.
     */
    @JsonClass
    data class Verification internal constructor(
        var vendor: String? = null,
        var javascriptResource: String? = null,
        var verificationParameters: String? = null,
    )

    @JsonClass
    data class VideoClicks internal constructor(
        val clickThrough: String? = null,
        val clickTrackings: Set<String> = emptySet(),
    )

    /**
     * The private type is fixed by each subclass and is not settable from outside. isValid
     * defaults to true: Html keeps it, Static defers to its image resource, IFrame is always
     * invalid.
     */
    sealed class Companion private constructor(
        private val type: CreativeType,
        val eventTracking: TrackerMap,
        val clickThrough: String?,
        val clickTracking: Set<String>,
    ) {

        open val isValid: Boolean
            get() = true

        object CompanionAdapterFactory {
            /**
             * The "type" labels match the CreativeType names, so the JSON label for each subclass
             * equals its creative type.
             */
            fun createFactory(): JsonAdapter.Factory = PolymorphicJsonSupport.create(Companion::class.java, "type")
                .withSubtype(Static::class.java, "STATIC")
                .withSubtype(Html::class.java, "HTML")
                .withSubtype(IFrame::class.java, "IFRAME")
        }

        @JsonClass
        class Static internal constructor(
            val resource: ImageResource,
            eventTracking: TrackerMap,
            clickThrough: String?,
            clickTracking: Set<String>,
        ) : Companion(CreativeType.STATIC, eventTracking, clickThrough, clickTracking) {

            override val isValid: Boolean
                get() = resource.isValid()
        }

        @JsonClass
        class Html internal constructor(
            val content: String,
            eventTracking: TrackerMap,
            clickThrough: String?,
            clickTracking: Set<String>,
        ) : Companion(CreativeType.HTML, eventTracking, clickThrough, clickTracking)

        @JsonClass
        class IFrame internal constructor(
            val content: String,
            eventTracking: TrackerMap,
            clickThrough: String?,
            clickTracking: Set<String>,
        ) : Companion(CreativeType.IFRAME, eventTracking, clickThrough, clickTracking) {

            override val isValid: Boolean
                get() = false
        }

        /**
         * Starts as HTML with no content, an empty tracker map, no click-through and no click
         * trackings.
         */
        class CompanionBuilder(
            private val adId: String
        ) {
            private var type: CreativeType = CreativeType.HTML
            private var content: String? = null
            private var eventTracking: TrackerMap = TrackerMap.TrackerMapBuilder().build()
            private var clickThrough: String? = null
            private var clickTracking: MutableSet<String> = mutableSetOf()

            fun setContent(
                type: CreativeType,
                content: String?
            ) = this.apply {
                // Null content is ignored and leaves both fields as they were: setContent(STATIC,
                // "a") then setContent(HTML, null) still builds a Static companion.
                if (content == null) return@apply

                this.type = type
                this.content = content
            }

            fun setEventTracking(eventTracking: TrackerMap) = apply {
                this.eventTracking = eventTracking
            }

            fun setClickThrough(clickThrough: String?) = apply {
                this.clickThrough = clickThrough
            }

            fun addClickTrackings(clickTrackings: List<String>) = apply {
                this.clickTracking.addAll(clickTrackings)
            }

            /**
             * Without content the companion is absent (null); the type picks the subclass, and
             * STATIC wraps the content as an ImageResource tied to this ad's adId.
             */
            fun build(): Companion? = this.content?.let {
                when(type) {
                    CreativeType.STATIC -> Static(ImageResource(it, adId), eventTracking, clickThrough, clickTracking)
                    CreativeType.HTML -> Html(it, eventTracking, clickThrough, clickTracking)
                    CreativeType.IFRAME -> IFrame(it, eventTracking, clickThrough, clickTracking)
                }
            }
        }

        /**
         * Each value matches one Companion subclass and one polymorphic "type" label.
         */
        enum class CreativeType {
            STATIC,
            HTML,
            IFRAME
        }
    }
}
