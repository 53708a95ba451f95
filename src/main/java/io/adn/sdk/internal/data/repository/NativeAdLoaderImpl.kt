/*
 * Turns a native bid payload into a NativeAdEntity on Dispatchers.IO. The payload is parsed into a
 * BidResponse and reported to diagnostics, then its adm markup is parsed into a native DTO whose
 * assets are resolved one by one. Images are fetched through the file loader. Videos go through
 * the VAST loader and download their first linear creative's media file, then append that
 * creative's trackers to mutable lists shared with the final checks. The ad is built only if there
 * is at least one asset, the impression trackers pass the isNotEmptyOrBlank check and the AdLink
 * is valid; otherwise an AdException is thrown.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.common.utils.isNotEmptyOrBlank
import io.adn.sdk.internal.data.dto.NativeAdDto
import io.adn.sdk.internal.data.dto.NativeAdImageDto
import io.adn.sdk.internal.data.dto.NativeAdVideoDto
import io.adn.sdk.internal.data.mapper.mapAdMeasurementVerificationResources
import io.adn.sdk.internal.data.mapper.mapToBidResponse
import io.adn.sdk.internal.data.mapper.mapToNativeAdData
import io.adn.sdk.internal.data.mapper.mapToNativeAdImage
import io.adn.sdk.internal.data.mapper.mapToNativeAdTitle
import io.adn.sdk.internal.data.mapper.mapToNativeAdVideo
import io.adn.sdk.internal.data.parser.AdJsonParser
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.AdLink
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.LoadedFile
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.model.ad.VastAdEntity
import io.adn.sdk.internal.domain.model.ad.VastCreative
import io.adn.sdk.internal.domain.model.ad.isValid
import io.adn.sdk.internal.domain.repository.AdFileLoader
import io.adn.sdk.internal.domain.repository.NativeAdLoader
import io.adn.sdk.internal.domain.repository.VastLoader
import io.adn.sdk.publisher.AdnAdPlacement

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal class NativeAdLoaderImpl(
    private val jsonParser: AdJsonParser,
    private val vastLoader: VastLoader,
    private val fileLoader: AdFileLoader,
    private val diagnosticReporter: DiagnosticReporter,
) : NativeAdLoader {
    override suspend fun requestNativeAd(bidPayload: String?): NativeAdEntity {
        // Adding a fresh Job to the context makes that Job, not the caller's job, the parent of
        // this block; any parsing, loading or validation exception propagates to the caller.
        return withContext(Dispatchers.IO + Job()) {
            parseBid(bidPayload)
            .let { bidResponse ->
                load(bidResponse)
            }
        }
    }

    /**
     * The bid is reported to diagnostics before its content is parsed, so the bid info is recorded
     * even if asset loading later throws.
     */
    private fun parseBid(bidPayload: String?): BidResponse {
        return mapToBidResponse(AdnAdPlacement.NATIVE, jsonParser.parseBidResponse(bidPayload))
            .also { diagnosticReporter.updateBidInfo(it) }
    }

    private suspend fun load(bidResponse: BidResponse): NativeAdEntity {
        return parseBidContent(bidResponse)
            .run {
                // A mutable copy is needed because loadNativeAdVideo appends VAST impression
                // trackers to this list while the assets are being mapped.
                val impressionTrackers = native.imptrackers.toMutableList()

                // Click tracking comes from link field on NativeAd spec
                val clickDataTrackers = native.link.clicktrackers?.toMutableList() ?: mutableListOf()

                // Click destination url
                val clickDestinationUrl = native.link.url

                // Assets are resolved one after another in order, and the first non-null field
                // wins, so an asset with both title and img becomes a title. Assets with none of
                // the four fields are dropped, while any download or VAST failure throws and
                // aborts the whole ad.
                native.assets.mapNotNull { asset ->
                    when {
                        asset.title != null -> mapToNativeAdTitle(
                            asset.id,
                            asset.title,
                        )
                        asset.img != null -> loadNativeAdImage(
                            asset.id,
                            asset.img,
                        )
                        asset.video != null -> loadNativeAdVideo(
                            asset.id,
                            asset.video,
                            impressionTrackers,
                            clickDataTrackers,
                        )
                        asset.data != null -> mapToNativeAdData(
                            asset.id,
                            asset.data,
                        )
                        else -> null
                    }
                }.also {
                    // This also fires when every asset lacked a recognized field.
                    if (it.isEmpty()) {
                        throw AdException(AdError.NoCreativesError)
                    }
                }.also {
                    // The check runs after mapping, so trackers from VAST videos count. For
                    // example, an ad with no imptrackers and one video whose VAST has an
                    // impression URL can pass.
                    if (!impressionTrackers.isNotEmptyOrBlank()) {
                        throw AdException(AdError.NoImpressionTrackersError)
                    }
                }.also {
                    // Click trackers appended from a video's linear creative can also make this
                    // link valid.
                    if (!AdLink(clickDestinationUrl, clickDataTrackers).isValid()) {
                        throw AdException(AdError.NoClickTrackingError)
                    }
                }.let {
                    NativeAdEntity(
                        it,
                        AdLink(
                            clickDestinationUrl,
                            clickDataTrackers
                        ),
                        impressionTrackers,
                        bidResponse.extras,
                        mapAdMeasurementVerificationResources(native.eventtrackers),
                    )
                }
            }
    }

    /**
     * Only the bid's adm field is parsed here, not the whole payload.
     */
    private fun parseBidContent(
        bidResponse: BidResponse
    ): NativeAdDto = jsonParser.parseNativeAdContent(bidResponse.adm)

    /**
     * Returns a cached or freshly downloaded file. A failure is logged under a fixed tag and then
     * rethrown by getOrThrow.
     */
    private suspend fun loadAssetFile(url: String): LoadedFile {
        return fileLoader.getOrDownloadAdFile(url)
            .onFailure {
                Logger.e("NativeAdLoader", it)
            }
            .getOrThrow()
    }

    private suspend fun loadAssetVast(vastTag: String): VastAdEntity {
        // A VAST loading failure is rethrown without being logged.
        return vastLoader.invoke(vastTag).getOrThrow()
    }

    private suspend fun loadNativeAdImage(
        id: Int,
        dto: NativeAdImageDto
    ): NativeAdAsset.Media.Image {
        return loadAssetFile(url = dto.url).let { mapToNativeAdImage(id, dto, it) }
    }

    private suspend fun loadNativeAdVideo(
        id: Int,
        dto: NativeAdVideoDto,
        impressionTrackers: MutableList<String>,
        clickDataTrackers: MutableList<String>
    ): NativeAdAsset.Media.Video {
        // Only the first linear creative is used. If there is none, the let yields null and the
        // elvis throws NoCreativesError.
        return loadAssetVast(vastTag = dto.vasttag).run {
            creatives.filterIsInstance<VastCreative.Linear>().firstOrNull()
                ?.let { linear ->
                    loadAssetFile(url = linear.mediaFileUrl).let { loadedFile ->
                        mapToNativeAdVideo(
                            id,
                            dto,
                            linear,
                            loadedFile,
                        )
                    }.also {
                        // The impression trackers come from the VAST entity, while the click
                        // trackers come from the linear creative. Both are added only after the
                        // media file has loaded.
                        impressionTrackers.addAll(this.impressionTracking)
                        clickDataTrackers.addAll(linear.clickTracking)
                    }
                }
        } ?: throw AdException(AdError.NoCreativesError)
    }
}
