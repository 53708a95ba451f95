package io.adn.sdk.internal.di.modules

import android.app.Activity

import io.adn.sdk.internal.domain.handler.FullscreenAdHandler
import io.adn.sdk.internal.domain.handler.NativeAdHandler
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.repository.AdFetcherRepository
import io.adn.sdk.internal.domain.repository.DownloadRepository
import io.adn.sdk.internal.domain.repository.FullscreenAdLoader
import io.adn.sdk.internal.domain.repository.NativeAdLoader
import io.adn.sdk.internal.domain.repository.StorageRepository
import io.adn.sdk.internal.domain.usecase.DownloadUseCase
import io.adn.sdk.internal.domain.usecase.FetchOmSdkJsUseCase
import io.adn.sdk.internal.domain.usecase.GetBidTokenUseCase
import io.adn.sdk.internal.domain.usecase.GetCachedFileUseCase
import io.adn.sdk.internal.domain.usecase.RequestFullscreenAdUseCase
import io.adn.sdk.internal.domain.usecase.RequestNativeAdUseCase
import io.adn.sdk.internal.domain.usecase.ShouldDownloadUseCase
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import io.adn.sdk.internal.ui.nativead.NativeAdViewModel
import io.adn.sdk.publisher.AdnAdPlacement

/**
 * Ad handler and use case factory module.
 *
 * Creates fully configured handlers and use cases for each ad type. Encapsulates the
 * initialization logic for diagnostics, loaders, and bid fetching.
 *
 * @see AdFactoryModuleImpl for component initialization
 */
internal interface AdFactoryModule {
    /**
     * Creates a configured native ad handler.
     *
     * Constructs a [NativeAdHandler] with diagnostic tracking, bid fetching, and an ad loader.
     *
     * @param activity Activity the handler is bound to
     * @return Fully configured [NativeAdHandler] ready for use
     */
    fun createNativeAd(activity: Activity): NativeAdHandler

    /**
     * Creates a configured fullscreen ad handler for the specified placement.
     *
     * Constructs a [FullscreenAdHandler] with placement-specific diagnostic tracking, bid fetching,
     * and loader configuration.
     *
     * Each call creates an independent instance with its own diagnostic reporter and loader.
     *
     * @param activity Activity the handler is bound to
     * @param placement The fullscreen ad placement
     * @return Fully configured [FullscreenAdHandler] ready for loading
     */
    fun createFullscreenAd(activity: Activity, placement: AdnAdPlacement): FullscreenAdHandler

    /**
     * Creates a configured ViewModel for fullscreen ad presentation and tracking.
     *
     * Sets up the viewmodel with ad scene viewmodels (Image, Video, Html), a shared no-op
     * measurement controller, external link navigator, and diagnostic reporter.
     *
     * @param activity Activity used for initialization and navigation
     * @param ad The fullscreen ad with scenes to navigate
     * @param diagnosticReporter Diagnostic reporter for error tracking
     * @return Fully configured [FullscreenAdViewModel] ready for composable binding
     */
    fun createFullscreenAdViewModel(
        activity: Activity,
        ad: FullscreenAdEntity,
        diagnosticReporter: DiagnosticReporter,
    ): FullscreenAdViewModel

    /**
     * Creates a configured ViewModel for native ad presentation and tracking.
     *
     * Sets up the viewmodel with appropriate media viewmodel (Video or Image based on ad),
     * an OM SDK measurement controller for the video or display media, external link navigator,
     * and diagnostic reporter.
     *
     * @param activity Activity used for initialization and navigation
     * @param ad The native ad with media assets and tracking information
     * @param diagnosticReporter Diagnostic reporter for error tracking
     * @return Fully configured [NativeAdViewModel] ready for composable binding
     */
    fun createNativeAdViewModel(
        activity: Activity,
        ad: NativeAdEntity,
        diagnosticReporter: DiagnosticReporter,
    ): NativeAdViewModel

    /**
     * Creates a use case for retrieving bid tokens.
     *
     * @param placement The ad placement the token is requested for
     * @return [GetBidTokenUseCase] with placement-specific diagnostic tracking
     */
    fun getBidTokenUseCase(placement: AdnAdPlacement): GetBidTokenUseCase

    /**
     * Creates a use case for downloading resources from remote URLs.
     *
     * @param downloadRepository Download repository for fetching remote files
     * @return [DownloadUseCase] for downloading files
     */
    fun downloadUseCase(downloadRepository: DownloadRepository): DownloadUseCase

    /**
     * Creates a use case for conditionally downloading OM SDK JavaScript.
     *
     * Orchestrates the complete flow: checks if download is needed, downloads if necessary.
     *
     * @return [FetchOmSdkJsUseCase] for fetching OM SDK JS
     */
    fun fetchOmSdkJsUseCase(): FetchOmSdkJsUseCase

    /**
     * Creates a use case for checking if a resource should be downloaded.
     *
     * @param storageRepository Storage repository for cache checks
     * @return [ShouldDownloadUseCase] for conditional downloads
     */
    fun shouldDownloadUseCase(storageRepository: StorageRepository): ShouldDownloadUseCase

    /**
     * Creates a use case for retrieving cached file content.
     *
     * @param storageRepository Storage repository for file access
     * @return [GetCachedFileUseCase] for retrieving cached content
     */
    fun getCachedFileUseCase(storageRepository: StorageRepository): GetCachedFileUseCase

    /**
     * Creates a use case for requesting fullscreen ads.
     *
     * Orchestrates the complete ad loading process: fetching bid tokens and loading ad content.
     *
     * @param adLoader Fullscreen ad loader for content retrieval
     * @param adFetcherRepository Bid fetcher repository for bid token retrieval
     * @return [RequestFullscreenAdUseCase] for loading fullscreen ads
     */
    fun requestFullscreenAdUseCase(
        adLoader: FullscreenAdLoader,
        adFetcherRepository: AdFetcherRepository,
    ): RequestFullscreenAdUseCase

    /**
     * Creates a use case for requesting native ads.
     *
     * Orchestrates the complete ad loading process: fetching bid tokens and loading ad content.
     *
     * @param adLoader Native ad loader for content retrieval
     * @param adFetcherRepository Bid fetcher repository for bid token retrieval
     * @return [RequestNativeAdUseCase] for loading native ads
     */
    fun requestNativeAdUseCase(
        adLoader: NativeAdLoader,
        adFetcherRepository: AdFetcherRepository,
    ): RequestNativeAdUseCase
}
