/*
 * Loads a fullscreen ad from a bid payload. requestAd parses the payload into a BidResponse,
 * fetches the VAST ad from its adm, checks it, maps it to a FullscreenAdEntity and then loads its
 * scenes. Only the first scene is awaited; later scenes are launched on the injected scope and may
 * still be running after requestAd returns. The diagnostic reporter receives the bid info, the
 * expected scene count, and start, success or failure for each scene. A failure in parsing, VAST
 * loading, the checks or the first scene is thrown out of requestAd.
 */
package io.adn.sdk.internal.data.repository

import android.app.Activity
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.common.utils.isNotEmptyOrBlank
import io.adn.sdk.internal.data.dto.BidResponseDto
import io.adn.sdk.internal.data.mapper.mapToBidResponse
import io.adn.sdk.internal.data.mapper.mapToFullscreenAd
import io.adn.sdk.internal.data.parser.AdJsonParser
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.error.toAdException
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.model.ad.hasValidClickInfo
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.repository.FullscreenAdLoader
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader
import io.adn.sdk.internal.domain.repository.VastLoader
import io.adn.sdk.publisher.AdnAdPlacement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val CLASS_NAME = "FullscreenAdLoader"

/**
 * Background scene loads run in scope, which defaults to the Main dispatcher unless another scope
 * is passed in.
 */
internal class FullscreenAdLoaderImpl(
    private val jsonParser: AdJsonParser,
    private val vastLoader: VastLoader,
    private val sceneLoader: FullscreenAdSceneLoader,
    internal val diagnosticReporter: DiagnosticReporter,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : FullscreenAdLoader {

    override suspend fun requestAd(
        activity: Activity,
        bidPayload: String?,
        adPlacement: AdnAdPlacement,
    ): FullscreenAdEntity {
        // Runs the whole load on the IO dispatcher under a fresh Job instead of the caller's Job.
        return withContext(Dispatchers.IO + Job()) {
            val bidResponse = mapToBidResponse(adPlacement, parseBid(bidPayload))
            diagnosticReporter.updateBidInfo(bidResponse)

            val fullscreenAdEntity = loadAd(bidResponse)
            // Reports the scene count before any scene starts loading, so later scene events can
            // be counted against it.
            diagnosticReporter.updateExpectedSceneCount(fullscreenAdEntity.scenes.size)

            loadScenes(activity, fullscreenAdEntity.scenes)
            fullscreenAdEntity
        }
    }

    internal fun parseBid(bidPayload: String?): BidResponseDto {
        return jsonParser.parseBidResponse(bidPayload)
    }

    internal suspend fun loadAd(bidResponse: BidResponse): FullscreenAdEntity {
        // getOrThrow rethrows a VAST loading failure unchanged.
        val vastAd = vastLoader.invoke(bidResponse.adm).getOrThrow()

        // Checks run in this order and stop at the first failure: no creatives, then empty or
        // blank impression tracking, then any creative without valid click info. Each failure is
        // logged before it is thrown.
        if (vastAd.creatives.isEmpty()) {
            throw AdException(AdError.NoCreativesError).also {
                Logger.e(CLASS_NAME, it)
            }
        }

        if (vastAd.impressionTracking.isNotEmptyOrBlank().not()) {
            throw AdException(AdError.NoImpressionTrackersError).also {
                Logger.e(CLASS_NAME, it)
            }
        }

        if (vastAd.creatives.any { creative -> creative.hasValidClickInfo().not() }) {
            throw AdException(AdError.NoClickTrackingError).also {
                Logger.e(CLASS_NAME, it)
            }
        }

        return mapToFullscreenAd(vastAd, bidResponse)
    }

    internal suspend fun loadScenes(
        activity: Activity,
        scenes: List<FullscreenAdScene>,
    ) {
        // first() throws on an empty scene list. A failure of the first scene is rethrown, so
        // requestAd fails.
        loadScene(activity, scenes.first()).getOrThrow()

        // The remaining scenes load in the background and are not awaited.
        scenes.drop(1).forEach { scene ->
            scope.launch {
                // The Result is discarded; a failure here only reaches the logger and the
                // diagnostic reporter.
                loadScene(activity, scene)
            }
        }
    }

    /**
     * Reports the start before loading. On success it records whether the asset was cached and
     * reports success; on failure it logs and reports an AdException. apply returns the Result
     * unchanged.
     */
    internal suspend fun loadScene(activity: Activity, scene: FullscreenAdScene): Result<SceneAsset> {
        val diagnosticEvent = DiagnosticEventBuilder.FullscreenSceneLoading(scene)
        diagnosticReporter.reportStart(diagnosticEvent)

        return sceneLoader.loadScene(activity, scene).apply {
            onSuccess {
                diagnosticEvent.updateIsCachedProperty(it)
                diagnosticReporter.reportSuccess(diagnosticEvent)
            }

            onFailure {
                Logger.e(CLASS_NAME, it.message)
                diagnosticReporter.reportFailure(diagnosticEvent, it.toAdException())
            }
        }
    }
}
