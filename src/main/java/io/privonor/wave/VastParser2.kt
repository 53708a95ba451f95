/*
 * Turns VAST XML into a VastContent off the calling thread, following Wrapper ads by fetching each
 * VASTAdTagURI until an InLine ad is reached. resolveUri parses one document and passes its
 * VAST/Ad node to resolveInline, which either builds a VastTree or fetches the next document and
 * recurses, collecting wrapper nodes on the way. The nested Creative and WrapperOrInline classes
 * wrap DOM nodes and read their children lazily, so nothing is read until buildVastContent asks.
 * buildVastContent merges the inline ad with its wrappers, lets the MediaFileSelector pick a video
 * and a companion, and fills the VastContent builders.
 */
package io.privonor.wave

import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import java.io.StringReader
import javax.xml.parsers.DocumentBuilder
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.InputSource

internal class VastParser2(private val mediaPicker: MediaFileSelector, private val httpCall: HttpCall) {

    /**
     * Created on the first parse and then reused for every document, including those fetched for
     * wrappers.
     */
    private val documentBuilder: DocumentBuilder by lazy {
        DocumentBuilderProvider()
    }

    /**
     * Any failure, from the builder or from a document without a root element, comes out as
     * VastCauseException, so loadVast can route it to onFailure. normalize merges adjacent text
     * nodes so child text reads as one value.
     */
    private fun parseXml(xml: String): Document = try {
        documentBuilder.parse(InputSource(StringReader(xml.trimIndent().trim()))).also {
            it.documentElement.normalize()
        }
    } catch (ex: Exception) {
        throw VastParseException.VastCauseException(cause = ex)
    }

    /**
     * Wraps one creative-level DOM node; every property is read lazily and cached, so repeated
     * reads do not walk the DOM again.
     */
    internal sealed class Creative private constructor(protected val node: Node) {
        /**
         * Tracking nodes reached by the path TrackingEvents/Tracking; their event attribute and
         * text later become tracker entries.
         */
        val trackingEvents: List<Node> by lazy { node.selectNodes("TrackingEvents/Tracking") }

        /**
         * Missing width or height attributes are given 0 as their default.
         */
        protected fun Node.getSize(): AdParameters =
            AdParameters(
                getIntAttribute("width", 0),
                getIntAttribute("height", 0)
            )

        /**
         * The constructor is private, so Linear and LinearClickable are the only subclasses.
         */
        sealed class LinearBase private constructor(node: Node) : Creative(node) {
            protected val clickThroughNode: Node? by lazy {
                node.getChildElement("VideoClicks")
            }
            // The set drops duplicate ClickTracking URLs and is empty when there is no VideoClicks
            // child.
            val clickTracking: Set<String> by lazy {
                clickThroughNode?.getChildTexts("ClickTracking")?.toSet() ?: emptySet()
            }

            class Linear(node: Node) : LinearBase(node) {
                /**
                 * Holds the Duration child text, which each Video below carries as its duration.
                 */
                val mediaUrl: String? by lazy { node.getChildText("Duration") }
                val clickThrough: String? by lazy { clickThroughNode?.getChildText("ClickThrough") }
                val mediaFileNodes: List<Node> by lazy { node.selectNodes("MediaFiles/MediaFile") }

                data class Video(
                    val id: String?, val type: String, val duration: String?, val url: String,
                    override val size: AdParameters
                ) : Sized

                val mediaFiles: List<Video> by lazy {
                    // A MediaFile is kept only when it has text for its URL and a type attribute
                    // matching the whole regex. The video/ prefix is case-sensitive, while (?i)
                    // makes the subtype list case-insensitive: video/MP4 and video/x-matroska
                    // pass, but video/mp4;codecs=avc1 and Video/mp4 do not.
                    mediaFileNodes.mapNotNull { node ->
                        val url: String = node.getText() ?: return@mapNotNull null
                        val mimeType: String = node.getAttribute("type")
                            ?.takeIf { Regex("video/.*(?i)(mp4|3gpp|mp2t|webm|matroska)").matches(it) }
                            ?: return@mapNotNull null
                        Video(
                            id = node.getAttribute("id"),
                            type = mimeType,
                            duration = mediaUrl,
                            url = url,
                            size = node.getSize()
                        )
                    }
                }
            }

            // Reads only the shared click tracking and tracking events; Wrapper2 uses it for its
            // Linear node.
            class LinearClickable(node: Node) : LinearBase(node)
        }

        /**
         * Sized through its width and height, so the MediaFileSelector can rank companions the
         * same way as videos.
         */
        class CompanionAd(node: Node) : Creative(node), Sized {
            enum class ResourceType(val tagName: String, val companionType: VastContent.Companion.CreativeType) {
                STATIC_RESOURCE("StaticResource", VastContent.Companion.CreativeType.STATIC),
                HTML_RESOURCE("HTMLResource", VastContent.Companion.CreativeType.HTML),
                IFRAME_RESOURCE("IFrameResource", VastContent.Companion.CreativeType.IFRAME);
            }

            data class Resource(val value: String, val type: ResourceType) {
                companion object ResourceFactory {
                    /**
                     * Returns null when the node's tag is none of the three resource tags or when
                     * it has no text.
                     */
                    fun parseResource(node: Node): Resource? {
                        val resourceType = ResourceType.entries.find { it.tagName == node.nodeName }
                        return resourceType?.let { type ->
                            node.getText()?.let { Resource(it, type) }
                        }
                    }
                }
            }

            enum class CompanionKind { TRACKING, SERVING }

            override val size: AdParameters by lazy { node.getSize() }
            /**
             * One child element is looked up per type, so the list holds zero to three entries in
             * StaticResource, HTMLResource, IFrameResource order.
             */
            val companionTrackingEvents: List<Resource> by lazy {
                ResourceType.entries.mapNotNull { type ->
                    node.getChildElement(type.tagName)?.let { Resource.parseResource(it) }
                }
            }
            val companionClickThrough: String? by lazy { node.getChildText("CompanionClickThrough") }
            /**
             * Texts of the CompanionClickTracking children, added as click trackings when the
             * companion is built.
             */
            val companionResources: List<String> by lazy { node.getChildTexts("CompanionClickTracking") }

            // A companion without any resource only contributes tracking
            val kind by lazy {
                if (companionTrackingEvents.isEmpty()) CompanionKind.TRACKING
                else CompanionKind.SERVING
            }
        }
    }

    /**
     * Shared reader for an InLine or a Wrapper element; subclasses only choose which LinearBase
     * class reads the Creatives/Creative/Linear node.
     */
    private sealed class WrapperOrInline private constructor(val node: Node) {

        abstract val clickTracking: Creative.LinearBase?
        protected val clickThroughNode: Node? by lazy {
            node.selectNodes("Creatives/Creative/Linear").firstOrNull()
        }
        /**
         * All companions of the ad, serving and tracking alike; the filtered lists split them by
         * kind.
         */
        protected val size by lazy {
            node.selectNodes("Creatives/Creative/CompanionAds/Companion")
                .map { Creative.CompanionAd(it) }
        }
        val servingCompanions by lazy {
            size.filter { it.kind == Creative.CompanionAd.CompanionKind.SERVING }
        }
        /**
         * Empty when the ad has no Linear creative.
         */
        val trackingEvents: List<Node> by lazy { clickTracking?.trackingEvents ?: emptyList() }

        class Wrapper2(node: Node) : WrapperOrInline(node) {
            override val clickTracking: Creative.LinearBase.LinearClickable? by lazy {
                clickThroughNode?.let { Creative.LinearBase.LinearClickable(it) }
            }

            /**
             * Tracking-only companions of a wrapper; buildCompanion merges their click trackings
             * and tracking events into the picked companion.
             */
            val clickTrackingList: List<Creative.CompanionAd> by lazy {
                size.filter { it.kind == Creative.CompanionAd.CompanionKind.TRACKING }
            }
        }

        class InlineAd(node: Node) : WrapperOrInline(node) {
            override val clickTracking: Creative.LinearBase.Linear? by lazy {
                clickThroughNode?.let { Creative.LinearBase.Linear(it) }
            }
            val clickThrough: String? by lazy { clickTracking?.clickThrough }
            /**
             * Empty when there is no Linear creative or none of its MediaFiles passes the type
             * filter, which leaves the media picker an empty list.
             */
            val clickTrackingList: List<Creative.LinearBase.Linear.Video> by lazy {
                clickTracking?.mediaFiles ?: emptyList()
            }
        }

        val clickTracking2: Set<String> by lazy { clickTracking?.clickTracking ?: emptySet() }
        val impressions: Set<String> by lazy { node.getChildTexts("Impression").toSet() }

        data class Verification(
            val vendor: String?,
            val javascriptResource: String?,
            val verificationParameters: String?,
        ) {
            constructor(node: Node) : this(
                vendor = node.getAttribute("vendor"),
                javascriptResource = node.getChildText("JavaScriptResource"),
                verificationParameters = node.getChildText("VerificationParameters"),
            )
        }

        /**
         * Read from the path Extensions/Extension/AdVerifications/Verification, in document order.
         */
        val verifications: List<Verification> by lazy {
            node.selectNodes("Extensions/Extension/AdVerifications/Verification")
                .map { Verification(it) }
        }
    }

    /**
     * Lets MediaFileSelector take either videos or companions and compare them by size.
     */
    sealed interface Sized {
        val size: AdParameters
    }

    /**
     * Wrappers run from the one nearest the InLine to the outermost, because resolveInline inserts
     * each new wrapper at the front.
     */
    private data class VastTree(
        val wrappers: List<WrapperOrInline.Wrapper2>,
        val inline: WrapperOrInline.InlineAd
    ) {
        /**
         * Uses the inline ad's serving companions when it has any, else those of the first wrapper
         * in list order that has some. Example: inline has none, wrappers are [B with 0, A with
         * 2], so A's two are used.
         */
        val companionsFallback by lazy {
            inline.servingCompanions.ifEmpty {
                wrappers.firstOrNull { it.servingCompanions.isNotEmpty() }?.servingCompanions
                    ?: emptyList()
            }
        }
        val trackingEvents by lazy { wrappers.flatMap { it.clickTrackingList } }
        /**
         * Tracking nodes of the inline ad's Linear creative followed by each wrapper's;
         * buildVastContent turns them into the video's event tracking.
         */
        val impressions: List<Node> by lazy {
            inline.trackingEvents + wrappers.flatMap { it.trackingEvents }
        }
        val clickTracking: Set<String> by lazy {
            (inline.clickTracking2 + wrappers.flatMap { it.clickTracking2 })
        }
        /**
         * Impression texts of the inline ad and all wrappers as one set; buildVastContent passes
         * it as impressions.
         */
        val errorUrls: Set<String> by lazy {
            (inline.impressions + wrappers.flatMap { it.impressions })
        }
        val mediaFiles: List<WrapperOrInline.Verification> by lazy {
            inline.verifications + wrappers.flatMap { it.verifications }
        }
    }

    /**
     * An InLine child ends the chain; a Wrapper child with a VASTAdTagURI fetches the next
     * document and recurses; anything else is VastEmptyException.
     */
    private fun resolveInline(responseNode: Node, wrappers: MutableList<Node>, adWrapperCount: Int): VastTree {
        // InLine case
        responseNode.getChildElement("InLine")
            ?.let {
                return VastTree(wrappers.map { WrapperOrInline.Wrapper2(it) }, WrapperOrInline.InlineAd(it))
            }

        // Wrapper case
        val wrapperElement = responseNode.getChildElement("Wrapper")
            ?: throw VastParseException.VastEmptyException

        wrapperElement.getChildText("VASTAdTagURI")
            ?.let { nextUrl ->
                val newUri =
                    httpCall.fetchText(nextUrl).getOrElse {
                        // A failed fetch ends the whole chain with VastWrappedException carrying
                        // the fetch error.
                        throw VastParseException.VastWrappedException(cause = it)
                    }

                // Inserted at the front, so the finished list runs from the innermost wrapper
                // outwards.
                wrappers.add(0, wrapperElement)
                // The fetched text is parsed as the next VAST document, one level deeper.
                return resolveUri(newUri, wrappers, adWrapperCount + 1)
            }

        throw VastParseException.VastEmptyException
    }

    private fun resolveUri(
        vastUri: String,
        wrappers: MutableList<Node> = mutableListOf(),
        adWrapperCount: Int = 0
    ): VastTree {
        // At most five nested wrappers are followed
        if (adWrapperCount > 5) throw VastParseException.VastUnknownException
        // The first document runs at depth 0 and each hop adds one, so documents at depths 0 to 5
        // are parsed; a wrapper at depth 5 still fetches before the call at depth 6 throws.
        val document = parseXml(vastUri)
        val adNode = document.selectNode("VAST/Ad")
            ?: throw VastParseException.VastEmptyException
        return resolveInline(adNode, wrappers, adWrapperCount)
    }

    fun loadVast(
        adId: String,
        xml: String,
        onSuccess: (VastContent) -> Unit,
        onFailure: (VastParseException) -> Unit
    ) {
        // Parsing and wrapper fetches run on the IO executor; both callbacks are posted to the CPU
        // executor, and only VastParseException reaches onFailure.
        ioExecutor {
            try {
                val content = buildVastContent(xml, adId)
                cpuExecutor { onSuccess(content) }
            } catch (exception: VastParseException) {
                cpuExecutor { onFailure(exception) }
            }
        }
    }

    private fun buildCompanion(
        companion: Creative.CompanionAd,
        adId: String,
        trackingEvents: List<Creative.CompanionAd>
    ) = VastContent.Companion
        .CompanionBuilder(adId)
        .apply {
            // Each resource sets content under its mapped creative type.
            companion.companionTrackingEvents
                .forEach { setContent(it.type.companionType, it.value) }
            trackingEvents
                .forEach { addClickTrackings(it.companionResources) }
        }
        .setClickThrough(companion.companionClickThrough)
        .addClickTrackings(companion.companionResources)
        .setEventTracking(
            VastContent.TrackerMap
                .TrackerMapBuilder()
                .addTrackingEvents(companion.trackingEvents)
                .apply {
                    trackingEvents
                        .forEach { addTrackingEvents(it.trackingEvents) }
                }.build()
        )
        .build()

    /**
     * Duration is the Duration text converted by DateTimeUtils to milliseconds and narrowed to
     * Int; a missing Duration gives 0.
     */
    private fun buildMedia(
        mediaFile: Creative.LinearBase.Linear.Video,
        adId: String
    ) = VastContent.Media(
        id = mediaFile.id,
        adId = adId,
        type = mediaFile.type,
        url = mediaFile.url,
        duration = mediaFile.duration?.let { DateTimeUtils.parseDurationMillis(it).toInt() } ?: 0
    )

    private fun VastContent.TrackerMap.TrackerMapBuilder.addTrackingEvents(
        trackingEvents: List<Node>
    ): VastContent.TrackerMap.TrackerMapBuilder = apply {
        // Tracking nodes missing either the event attribute or text are skipped.
        trackingEvents.forEach { trackingEvent ->
            val event = trackingEvent.getAttribute("event")
            val trackerUrl = trackingEvent.getText()

            if (event != null && trackerUrl != null) {
                addTrackerOrElse(event, trackerUrl)
            }
        }
    }

    private fun WrapperOrInline.Verification.toVerification(): VastContent.Verification {
        return VastContent.Verification(
            vendor,
            javascriptResource,
            verificationParameters,
        )
    }

    /**
     * vastUri holds XML text, which resolveUri parses directly.
     */
    private fun buildVastContent(vastUri: String, adId: String): VastContent {
        val response = resolveUri(vastUri)

        // A pick that is null or not a Video makes the whole ad invalid, while a failed companion
        // pick only leaves companion null.
        val mediaFile = mediaPicker.pickBestMediaFile(response.inline.clickTrackingList)
            as? Creative.LinearBase.Linear.Video
            ?: throw VastParseException.VastInvalidException
        val pickedCompanion = mediaPicker.pickBestMediaFile(response.companionsFallback)
            as? Creative.CompanionAd

        val companion = pickedCompanion?.let { buildCompanion(
            it,
            adId,
            response.trackingEvents
        ) }
        val eventTracking = VastContent.TrackerMap.TrackerMapBuilder()
            .addTrackingEvents(response.impressions)
            .build()
        val media = buildMedia(
            mediaFile = mediaFile,
            adId = adId
        )
        // Click-through comes from the inline ad alone; click trackings come from the inline ad
        // and every wrapper.
        val clicks = VastContent.VideoClicks(
            clickThrough = response.inline.clickThrough,
            clickTrackings = response.clickTracking
        )

        return VastContent(
            eventTracking = eventTracking,
            media = media,
            impressions = response.errorUrls,
            videoClicks = clicks,
            companion = companion,
            verifications = response.mediaFiles.map { it.toVerification() }
        )
    }

    companion object
}
