/*
 * Resolves a VAST ad markup string into a single VastAdEntity, fetching wrapper documents over the
 * network until an inline ad is reached. invoke parses the markup, then loadVastAd and
 * loadVastWrapperAd call each other for every wrapper hop. Each hop passes a WrapperChainParams
 * that collects the depth, visited tag URLs, impressions, error URLs and the wrapper's creatives.
 * At the inline ad, loadVastInlineAd merges that collected wrapper data into the inline linear and
 * companion creatives, choosing one media file, companion and icon with best-first comparators. A
 * failure raised as VastException carries the error URLs gathered so far, and invoke reports them
 * through the tracker before returning the failure.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.common.utils.plus
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.dto.VastAdChildDto
import io.adn.sdk.internal.data.dto.VastCompanionDto
import io.adn.sdk.internal.data.dto.VastCreativeChildDto
import io.adn.sdk.internal.data.dto.VastCreativeDto
import io.adn.sdk.internal.data.dto.VastDto
import io.adn.sdk.internal.data.dto.VastIconDto
import io.adn.sdk.internal.data.dto.VastImpressionDto
import io.adn.sdk.internal.data.dto.VastInLineDto
import io.adn.sdk.internal.data.dto.VastLinearDto
import io.adn.sdk.internal.data.dto.VastMediaFileDto
import io.adn.sdk.internal.data.dto.VastVideoClickDto
import io.adn.sdk.internal.data.dto.VastVideoClicksDto
import io.adn.sdk.internal.data.dto.VastWrapperDto
import io.adn.sdk.internal.data.parser.VastParser
import io.adn.sdk.internal.data.service.NetworkStatusService
import io.adn.sdk.internal.data.service.ScreenMetricsService
import io.adn.sdk.internal.data.utils.getCompanionComparatorBestFirst
import io.adn.sdk.internal.data.utils.iconComparatorBestFirst
import io.adn.sdk.internal.data.utils.getMediaFileComparatorBestFirst
import io.adn.sdk.internal.data.utils.vastResourceComparatorBestFirst
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.model.ad.VastAdEntity
import io.adn.sdk.internal.domain.model.ad.VastCreative
import io.adn.sdk.internal.domain.model.ad.VastIcon
import io.adn.sdk.internal.domain.model.ad.VastLinearTracking
import io.adn.sdk.internal.domain.model.ad.VastProgressTracking
import io.adn.sdk.internal.domain.model.ad.VastTracking
import io.adn.sdk.internal.domain.model.ad.VastTrackingEvent
import io.adn.sdk.internal.domain.model.metrics.ScreenMetrics
import io.adn.sdk.internal.domain.repository.AdTracker
import io.adn.sdk.internal.domain.repository.VastLoader
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implements VastLoader over injected collaborators and keeps no mutable state of its own, so
 * every invoke call builds its chain data from scratch.
 */
internal class VastLoaderImpl(
    private val parser: VastParser,
    private val remote: RemoteDataSource,
    private val tracker: AdTracker,
    private val networkService: NetworkStatusService,
    private val screenMetricsService: ScreenMetricsService
) : VastLoader {

    /**
     * Everything runs inside runCatching, so any exception becomes a failed Result instead of
     * propagating, and only VastException failures are reported to error URLs. Parsing comes
     * before the network and screen lookups, so unparseable markup fails with VastXmlParsingError
     * without querying either service.
     */
    override suspend fun invoke(adm: String): Result<VastAdEntity> {
        return runCatching {
            val vast = parser.parse(adm) ?: throw VastException(AdError.VastXmlParsingError)
            val targetFileSize = calculateTargetLinearFileSize()
            val screenMetrics = screenMetricsService()
            loadVastAd(vast, targetFileSize, screenMetrics)
        }.onFailure { throwable ->
            if (throwable is VastException) trackVastError(throwable)
        }
    }

    // Larger target media file size on unmetered connections, smaller otherwise
    private suspend fun calculateTargetLinearFileSize(): Double {
        val connectionInfo = networkService.currentConnectionInfo()
        // A missing connection info or a null isMetered both make the comparison true, so an
        // unknown connection is treated as metered and gets 2.0; only an explicit isMetered of
        // false yields 10.0.
        return if (connectionInfo?.isMetered != false) 2.0 else 10.0
    }

    /**
     * Sends the exception's error code to its collected error URLs. The call is wrapped in
     * runCatching, so a tracking failure never replaces the original failure. Nothing is sent when
     * errorUrls is null.
     */
    private fun trackVastError(throwable: VastException) {
        runCatching {
            throwable.errorUrls?.let {
                tracker.track(it, throwable.errorCode())
            }
        }
    }

    /**
     * Handles one parsed VAST document at any point in the chain. wrapperChainParams is null only
     * for the top-level markup, which is why the first wrapper gets depth 0 and an inline ad
     * reached directly gets no wrapper data.
     */
    private suspend fun loadVastAd(
        vast: VastDto,
        targetFileSize: Double,
        screenMetrics: ScreenMetrics,
        wrapperChainParams: WrapperChainParams? = null
    ): VastAdEntity {
        // This document's error URL is appended to those gathered from outer wrappers, so an error
        // here is reported to every level of the chain seen so far.
        val actualErrorUrls = wrapperChainParams?.aggregatedWrapperChainData?.errorUrls + vast.errorUrl
        // Only the ad with the lowest sequence is used and the rest of the document's ads are
        // ignored; an empty ad list aborts the whole load.
        val vastAdDto = vast.ads.sortedBy { it.sequence }
            .firstOrNull() ?: throw VastException(
            errorType = AdError.VastWrapperNoAdsError,
            vastErrorUrls = actualErrorUrls
        )
        // Rewrites the chain data with the extended error URL list so the next step also reports
        // to this document's URL; stays null at the top level.
        val aggChainParams = wrapperChainParams?.copy(
            aggregatedWrapperChainData = wrapperChainParams.aggregatedWrapperChainData.copy(
                errorUrls = actualErrorUrls
            )
        )
        return when (val adChild = vastAdDto.child) {
            is VastAdChildDto.Wrapper -> {
                loadVastWrapperAd(adChild.wrapper, aggChainParams, targetFileSize, screenMetrics)
            }

            is VastAdChildDto.InLine -> {
                loadVastInlineAd(adChild.inline, aggChainParams?.aggregatedWrapperChainData, targetFileSize, screenMetrics)
            }
        }
    }

    private suspend fun loadVastWrapperAd(
        wrapper: VastWrapperDto,
        wrapperChainParams: WrapperChainParams?,
        targetFileSize: Double,
        screenMetrics: ScreenMetrics
    ): VastAdEntity {
        // Depth counts wrapper hops, starting at 0 for the first wrapper. With WRAPPER_DEPTH_MAX
        // of 4, wrappers at depths 0 through 4 are followed, and a sixth nested wrapper, at depth
        // 5, fails the check below.
        val wrapperDepth = wrapperChainParams?.wrapperDepth?.plus(1) ?: 0
        val actualErrorUrls = wrapperChainParams?.aggregatedWrapperChainData?.errorUrls + wrapper.errorUrls
        // Checks against tag URLs already fetched in this chain, so a wrapper pointing back to an
        // earlier URL stops the load instead of looping.
        val isWrapperTagUrlUsed = wrapperChainParams?.usedVastAdTagUrls?.contains(wrapper.vastAdTagUrl) == true
        // Reads the flag set by the previous wrapper; at the top level there is no previous
        // wrapper, so following is allowed.
        val followAdditionalWrappers = wrapperChainParams?.followAdditionalWrappers != false
        // Stops on too deep chains, repeated tag URLs or when the previous wrapper forbids following
        if (wrapperDepth > WRAPPER_DEPTH_MAX || isWrapperTagUrlUsed || !followAdditionalWrappers) {
            throw VastException(
                errorType = AdError.VastWrapperLimitError,
                vastErrorUrls = actualErrorUrls
            )
        }
        // Fetches and parses the next document with error URLs that already include this wrapper's
        // own, so a load or parse failure reports to them too.
        val vastAd = loadAndParseVastDocument(wrapper, actualErrorUrls)
        // Builds fresh params for the next hop: the new depth, this tag URL added to the visited
        // set, this wrapper's own follow flag, and its impressions and creatives appended after
        // those of outer wrappers, keeping them outermost first.
        val newWrapperChainParams = WrapperChainParams(
            wrapperDepth = wrapperDepth,
            usedVastAdTagUrls = wrapperChainParams?.usedVastAdTagUrls + wrapper.vastAdTagUrl,
            followAdditionalWrappers = wrapper.followAdditionalWrappers != false,
            aggregatedWrapperChainData = AggregatedWrapperChainAdData(
                wrapperChainParams?.aggregatedWrapperChainData?.impressions + wrapper.impressions,
                actualErrorUrls,
                wrapperChainParams?.aggregatedWrapperChainData?.creativesPerWrapper + listOf(wrapper.creatives)
            )
        )
        // Recurses into the fetched document; the chain ends either with an inline ad or with an
        // exception from one of the checks.
        return loadVastAd(vastAd, targetFileSize, screenMetrics, newWrapperChainParams)
    }

    private suspend fun loadAndParseVastDocument(
        wrapper: VastWrapperDto,
        errorUrls: List<String>
    ): VastDto {
        // Any failure while fetching, other than cancellation, becomes VastWrapperXmlLoadError, while a
        // fetched document that the parser rejects becomes VastWrapperError.
        val document = runCatching { remote.loadAdContent(wrapper.vastAdTagUrl) }.getOrElse {
            if (it is CancellationException) throw it
            throw VastException(
                errorType = AdError.VastWrapperXmlLoadError,
                vastErrorUrls = errorUrls
            )
        }
        return parser.parse(document) ?: throw VastException(
            errorType = AdError.VastWrapperError,
            vastErrorUrls = errorUrls
        )
    }

    /**
     * Builds the final entity from the inline ad plus data inherited from the wrapper chain, which
     * is null when the markup had no wrappers.
     */
    private fun loadVastInlineAd(
        inline: VastInLineDto,
        aggregatedWrapperChainData: AggregatedWrapperChainAdData?,
        targetFileSize: Double,
        screenMetrics: ScreenMetrics
    ): VastAdEntity {
        val actualErrorUrls = aggregatedWrapperChainData?.errorUrls + inline.errorUrls
        // Checked twice: here for an inline ad with no creatives at all, and again after filtering
        // and mapping, when every creative was excluded or no companion group yielded a companion.
        if (inline.creatives.isEmpty()) throw VastException(AdError.NoCreativesError, actualErrorUrls)
        // Lazy, so the wrapper data is flattened only when a linear creative actually reads it,
        // and at most once however many linear creatives there are.
        val preparedAggregatedWrapperChainData by lazy { prepareWrapperDataForInline(aggregatedWrapperChainData) }
        // Creatives declaring an apiFramework are dropped and the rest are handled in sequence
        // order. A companion group without a usable companion is skipped through mapNotNull, while
        // a linear creative without a supported media file throws and aborts the whole ad.
        val creatives = inline.creatives
            .filterNot { it.hasApiFramework }
            .sortedBy { it.sequence }
            .mapNotNull { creativeDto ->
                when (val creativesDtoChild = creativeDto.child) {
                    is VastCreativeChildDto.Linear -> prepareLinear(
                        creativeId = creativeDto.id,
                        linear = creativesDtoChild.linear,
                        wrapperLinearTrackingList = preparedAggregatedWrapperChainData.linearTrackingList,
                        wrapperVideoClicks = preparedAggregatedWrapperChainData.videoClicks,
                        aggregatedErrorUrls = actualErrorUrls,
                        targetFileSize = targetFileSize,
                        adDurationMillis = creativesDtoChild.linear.durationMillis,
                        screenMetrics
                    )

                    is VastCreativeChildDto.Companions -> prepareCompanion(
                        creativesDtoChild.companions,
                        screenMetrics
                    )
                }
            }
        if (creatives.isEmpty()) throw VastException(AdError.NoCreativesError, actualErrorUrls)
        // Impressions from all wrappers come before the inline impressions, so impression URLs
        // from every level end up in the entity.
        val impressions = (aggregatedWrapperChainData?.impressions + inline.impressions)
        return VastAdEntity(
            creatives = creatives,
            impressionTracking = impressions.map { it.impressionUrl },
            errorTracking = actualErrorUrls
        )
    }

    /**
     * Produces the linear creative by choosing one media file and merging the inline tracking and
     * click data with the flattened wrapper data.
     */
    private fun prepareLinear(
        creativeId: String?,
        linear: VastLinearDto,
        wrapperLinearTrackingList: List<VastTracking>,
        wrapperVideoClicks: VastVideoClicksDto?,
        aggregatedErrorUrls: List<String>,
        targetFileSize: Double,
        adDurationMillis: Long?,
        screenMetrics: ScreenMetrics
    ): VastCreative.Linear {
        // Only progressive files of a supported video type without an apiFramework are candidates.
        // The comparator ranks them against the target file size, the ad duration and the screen
        // pixel size, and the first one wins.
        val mediaFileDto = linear.mediaFiles
            .filterNot { it.hasApiFramework }
            .filter { it.isProgressiveDelivery && isCompatibleLinearType(it.type) }
            .sortedWith(getMediaFileComparatorBestFirst(
                targetFileSize,
                adDurationMillis,
                screenMetrics.widthPixels,
                screenMetrics.heightPixels ))
            .firstOrNull() ?: throw VastException(
                errorType = AdError.VastLinearNotSupportedMediaError,
                vastErrorUrls = aggregatedErrorUrls
            )
        // The click-through destination comes only from the inline ad; wrappers add click tracking
        // but never a destination.
        val clickThroughUrl = linear.videoClicks?.clickThrough?.url
        // Inline tracking entries come first and wrapper entries follow, so each event's URL list
        // keeps that order after grouping.
        val trackingList = linear.trackingList + wrapperLinearTrackingList
        val videoClicks = VastVideoClicksDto(
            clickThrough = linear.videoClicks?.clickThrough,
            clickTrackingList = (linear.videoClicks?.clickTrackingList + wrapperVideoClicks?.clickTrackingList),
            customClickList = (linear.videoClicks?.customClickList + wrapperVideoClicks?.customClickList)
        )
        return VastCreative.Linear(
            id = creativeId,
            skipOffset = linear.skipOffset,
            mediaFileUrl = mediaFileDto.mediaFileUrl,
            clickThroughUrl = clickThroughUrl,
            clickTracking = videoClicks.toClickTrackUrls(),
            tracking = createLinearTracking(trackingList),
            icon = prepareIcon(linear.icons)
        )
    }

    /**
     * Flattens the creatives of every wrapper, outermost first and each in sequence order, into
     * single tracking and click lists for inline linear creatives. Creatives with an apiFramework
     * are skipped, as in the inline path.
     */
    private fun prepareWrapperDataForInline(
        aggregatedWrapperChainData: AggregatedWrapperChainAdData?
    ): PreparedWrapperDataForInline {
        val linearTrackingList = mutableListOf<VastTracking>()
        val clickTrackingList = mutableListOf<VastVideoClickDto>()
        val customClickList = mutableListOf<VastVideoClickDto>()
        val iconsPerWrapper = mutableListOf<List<VastIconDto>>()
        val companionsPerWrapper = mutableListOf<List<VastCompanionDto>>()
        // A null chain yields empty lists, so an inline ad without wrappers merges in nothing.
        aggregatedWrapperChainData?.creativesPerWrapper?.forEach { creatives ->
            val icons = mutableListOf<VastIconDto>()
            val companions = mutableListOf<VastCompanionDto>()
            creatives.filterNot { it.hasApiFramework }
                .sortedBy { it.sequence }
                .forEach {
                    when (val creativeChild = it.child) {
                        is VastCreativeChildDto.Linear -> {
                            val wrapperLinear = creativeChild.linear
                            linearTrackingList.addAll(wrapperLinear.trackingList)
                            // A wrapper's click-through is not collected; only click tracking and
                            // custom clicks carry over.
                            wrapperLinear.videoClicks?.let { videoClicks ->
                                clickTrackingList.addAll(videoClicks.clickTrackingList)
                                customClickList.addAll(videoClicks.customClickList)
                            }
                            icons.addAll(wrapperLinear.icons)
                        }

                        is VastCreativeChildDto.Companions -> {
                            companions.addAll(creativeChild.companions)
                        }
                    }
                }
            // One list per wrapper is added even when it is empty, so positions line up with
            // creativesPerWrapper.
            iconsPerWrapper.add(icons)
            companionsPerWrapper.add(companions)
        }
        // clickThrough is null here because the destination is taken from the inline ad.
        val videoClicks = VastVideoClicksDto(
            clickThrough = null,
            clickTrackingList = clickTrackingList,
            customClickList = customClickList,
        )
        return PreparedWrapperDataForInline(
            linearTrackingList = linearTrackingList,
            videoClicks = videoClicks,
            iconsPerWrapper = iconsPerWrapper,
            companionsPerWrapper = companionsPerWrapper
        )
    }

    /**
     * Returns null instead of throwing when no companion qualifies, which lets the inline builder
     * skip this group.
     */
    private fun prepareCompanion(
        companions: List<VastCompanionDto>,
        screenMetrics: ScreenMetrics
    ): VastCreative.Companion? {
        // Companions with an apiFramework or without any resource are excluded; the rest are
        // ranked for the screen pixel size and the first is kept.
        val companion = companions
            .filterNot { it.hasApiFramework }
            .filter { it.resources.isNotEmpty() }
            .sortedWith(getCompanionComparatorBestFirst(screenMetrics.widthPixels, screenMetrics.heightPixels))
            .firstOrNull() ?: return null
        // The size passed on is the screen's size in dp, not the companion's declared size, and
        // the resources are reordered best first.
        return VastCreative.Companion(
            id = companion.id,
            resources = companion.resources.sortedWith(vastResourceComparatorBestFirst),
            width = screenMetrics.widthDp,
            height = screenMetrics.heightDp,
            clickThroughUrl = companion.clicks?.clickThroughUrl,
            clickTracking = companion.clicks?.clickTrackingUrls.orEmpty(),
            creativeViewTracking = companion.creativeViewTrackingList.map{ it.url }
        )
    }

    /**
     * Picks at most one icon, the first after ranking among icons without an apiFramework; an
     * empty list gives null.
     */
    private fun prepareIcon(icons: List<VastIconDto>): VastIcon? {
        val iconDto = icons.filterNot { it.hasApiFramework }
            .sortedWith(iconComparatorBestFirst)
            .firstOrNull()
            ?: return null
        return VastIcon(
            resource = iconDto.resource,
            widthPx = iconDto.widthPx ?: 0,
            heightPx = iconDto.heightPx ?: 0,
            clickThroughUrl = iconDto.clicks?.clickThroughUrl,
            clickTrackingUrls = iconDto.clicks?.clickTrackingUrlList.orEmpty(),
            viewTrackingUrls = iconDto.viewTrackingUrlList,
            durationMillis = iconDto.durationMillis,
            offset = iconDto.offset
        )
    }

    private companion object VAST {
        /**
         * Highest wrapper depth still followed; depth starts at 0, so this allows five nested
         * wrappers.
         */
        private const val WRAPPER_DEPTH_MAX = 4

        /**
         * A null, empty or whitespace-only apiFramework counts as absent. Any other value excludes
         * the element from every selection in this loader.
         */
        private val VastCreativeDto.hasApiFramework: Boolean
            get() = apiFramework.isNullOrBlank().not()

        private val VastCompanionDto.hasApiFramework: Boolean
            get() = apiFramework.isNullOrBlank().not()

        private val VastMediaFileDto.hasApiFramework: Boolean
            get() = apiFramework.isNullOrBlank().not()

        private val VastIconDto.hasApiFramework: Boolean
            get() = apiFramework.isNullOrBlank().not()

        /**
         * Matching ignores case, so "Video/MP4" is accepted; every other type string is rejected.
         */
        private fun isCompatibleLinearType(type: String): Boolean {
            return when (type.lowercase()) {
                "video/mp4",
                "video/3gpp",
                "video/webm" -> true

                else -> false
            }
        }

        /**
         * Groups the merged tracking entries by event and splits them into one URL list per event.
         * An event with no entries gets an empty list.
         */
        private fun createLinearTracking(trackingList: List<VastTracking>): VastLinearTracking {
            val groupByEvent = trackingList.groupBy { it.event }
            return VastLinearTracking(
                creativeView = groupByEvent.toUrls(VastTrackingEvent.CreativeView),
                start = groupByEvent.toUrls(VastTrackingEvent.Start),
                firstQuartile = groupByEvent.toUrls(VastTrackingEvent.FirstQuartile),
                midpoint = groupByEvent.toUrls(VastTrackingEvent.Midpoint),
                thirdQuartile = groupByEvent.toUrls(VastTrackingEvent.ThirdQuartile),
                complete = groupByEvent.toUrls(VastTrackingEvent.Complete),
                mute = groupByEvent.toUrls(VastTrackingEvent.Mute),
                unMute = groupByEvent.toUrls(VastTrackingEvent.UnMute),
                pause = groupByEvent.toUrls(VastTrackingEvent.Pause),
                rewind = groupByEvent.toUrls(VastTrackingEvent.Rewind),
                resume = groupByEvent.toUrls(VastTrackingEvent.Resume),
                skip = groupByEvent.toUrls(VastTrackingEvent.Skip),
                closeLinear = groupByEvent.toUrls(VastTrackingEvent.CloseLinear),
                progress = groupByEvent.toLinearProgressTracking()
            )
        }

        /**
         * An event missing from the map gives an empty list instead of null.
         */
        private fun Map<VastTrackingEvent, List<VastTracking>>.toUrls(eventType: VastTrackingEvent): List<String> {
            return get(eventType)?.map { it.url } ?: listOf()
        }

        /**
         * Progress entries without an offset are dropped, because VastProgressTracking is built
         * from both the URL and the offset.
         */
        private fun Map<VastTrackingEvent, List<VastTracking>>.toLinearProgressTracking(): List<VastProgressTracking> {
            return get(VastTrackingEvent.Progress)?.mapNotNull { tracking ->
                val offset = tracking.offset ?: return@mapNotNull null
                VastProgressTracking(tracking.url, offset)
            } ?: listOf()
        }

        /**
         * A null receiver or a null tracking list gives an empty list.
         */
        private fun VastVideoClicksDto?.toClickTrackUrls(): List<String> {
            return this?.clickTrackingList?.map { it.url } ?: listOf()
        }

        /**
         * Returns a new insertion-ordered set and never changes the receiver. A null set acts as
         * empty and a null item is skipped, so null plus "a" gives a set holding only "a".
         */
        private operator fun <T> Set<T>?.plus(item: T?): Set<T> {
            val set = LinkedHashSet<T>()
            if (this != null) set.addAll(this)
            if (item != null) set.add(item)
            return set
        }

    }


    /**
     * State handed from one wrapper hop to the next; each hop builds a new instance instead of
     * changing the previous one.
     */
    private data class WrapperChainParams(
        val wrapperDepth: Int,
        val usedVastAdTagUrls: Set<String>,
        val followAdditionalWrappers: Boolean,
        val aggregatedWrapperChainData: AggregatedWrapperChainAdData
    )

    /**
     * Data from outer wrappers that must reach the inline ad. creativesPerWrapper holds one
     * creative list per wrapper, outermost first.
     */
    private data class AggregatedWrapperChainAdData(
        val impressions: List<VastImpressionDto>,
        val errorUrls: List<String>,
        val creativesPerWrapper: List<List<VastCreativeDto>>
    )

    /**
     * Wrapper creatives flattened once for use while building the inline creatives.
     */
    private class PreparedWrapperDataForInline(
        val linearTrackingList: List<VastTracking>,
        val videoClicks: VastVideoClicksDto?,
        val iconsPerWrapper: List<List<VastIconDto>>,
        val companionsPerWrapper: List<List<VastCompanionDto>>,
    )

}
