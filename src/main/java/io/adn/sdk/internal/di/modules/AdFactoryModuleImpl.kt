/*
 * Builds the objects behind one ad of each kind. Each handler call creates a fresh diagnostic
 * reporter tagged with a placement, gives it to a new loader and a new bid fetcher, and combines
 * those two through the aggregate's use-case factory into the handler. Shared services such as
 * JSON, data sources, trackers and the scene loader come from sdkComponents(). That reads a
 * lateinit property, so any method here called before initSdkComponents throws. The view-model
 * methods take the reporter from the caller, so loading and presenting one ad can report through
 * the same instance.
 */
package io.adn.sdk.internal.di.modules

import android.app.Activity

import io.adn.sdk.internal.data.parser.AdJsonParser
import io.adn.sdk.internal.data.repository.AdBidFetcherImpl
import io.adn.sdk.internal.data.repository.AdVideoTrackerImpl
import io.adn.sdk.internal.data.repository.FullscreenAdLoaderImpl
import io.adn.sdk.internal.data.repository.NativeAdLoaderImpl
import io.adn.sdk.internal.data.service.ExternalLinkNavigatorImpl
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.domain.handler.FullscreenAdHandler
import io.adn.sdk.internal.domain.handler.NativeAdHandler
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.repository.AdFetcherRepository
import io.adn.sdk.internal.domain.repository.DownloadRepository
import io.adn.sdk.internal.domain.repository.FullscreenAdLoader
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader
import io.adn.sdk.internal.domain.repository.NativeAdLoader
import io.adn.sdk.internal.domain.repository.StorageRepository
import io.adn.sdk.internal.domain.usecase.DownloadUseCase
import io.adn.sdk.internal.domain.usecase.FetchOmSdkJsUseCase
import io.adn.sdk.internal.domain.usecase.GetBidTokenUseCase
import io.adn.sdk.internal.domain.usecase.GetCachedFileUseCase
import io.adn.sdk.internal.domain.usecase.RequestFullscreenAdUseCase
import io.adn.sdk.internal.domain.usecase.RequestNativeAdUseCase
import io.adn.sdk.internal.domain.usecase.ShouldDownloadUseCase
import io.adn.sdk.internal.thirdparty.omsdk.AdMeasurementController
import io.adn.sdk.internal.thirdparty.omsdk.NativeDisplayAdMeasurementController
import io.adn.sdk.internal.thirdparty.omsdk.NoOpAdMeasurementController
import io.adn.sdk.internal.thirdparty.omsdk.VideoAdMeasurementController
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementConfiguration
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenHtmlSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenImageSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.internal.ui.nativead.NativeAdViewModel
import io.adn.sdk.internal.ui.nativead.NativeImageMediaViewModel
import io.adn.sdk.internal.ui.nativead.NativeMediaViewModel
import io.adn.sdk.internal.ui.nativead.NativeVideoMediaViewModel
import io.adn.sdk.publisher.AdnAdPlacement

internal class AdFactoryModuleImpl : AdFactoryModule {
    override fun createFullscreenAd(
        activity: Activity,
        placement: AdnAdPlacement,
    ): FullscreenAdHandler {
        // The aggregate is looked up on every call rather than held in a field, so this class can
        // be built inside initSdkComponents before the aggregate is assigned.
        val sdk = sdkComponents()

        // `also` returns the reporter itself after tagging it. The loader, the bid fetcher and the
        // handler all receive this one instance, so everything for this ad reports under the given
        // placement.
        val diagnosticReporter = sdk.createDiagnosticReporter().also { it.updateAdPlacement(placement) }
        // A new AdJsonParser wraps the shared sdk.json on each call. The VAST loader and scene
        // loader are shared with every other fullscreen handler.
        val fullscreenAdLoader =
            FullscreenAdLoaderImpl(
                jsonParser = AdJsonParser(sdk.json),
                vastLoader = sdk.vastAdLoader,
                sceneLoader = sdk.adSceneLoader,
                diagnosticReporter = diagnosticReporter,
            )
        // Only the diagnostic reporter is specific to this handler. The remote and local data
        // sources and the bid token repository are the same objects for every handler.
        val adFetcherRepository =
            AdBidFetcherImpl(
                remoteDataSource = sdk.remoteDataSource,
                localDataSource = sdk.localDataSource,
                bidTokenRepository = sdk.bidTokenRepository,
                diagnosticReporter = diagnosticReporter,
            )
        // This goes through the aggregate's requestFullscreenAdUseCase rather than this class's
        // own method, so whatever the aggregate provides for that call is used.
        val requestFullscreenAdUseCase = sdk.requestFullscreenAdUseCase(fullscreenAdLoader, adFetcherRepository)

        return FullscreenAdHandler(
            activity = activity,
            placement = placement,
            requestAdUseCase = requestFullscreenAdUseCase,
            diagnosticReporter = diagnosticReporter,
        )
    }

    override fun createNativeAd(activity: Activity): NativeAdHandler {
        val sdk = sdkComponents()

        // Native handlers have no placement parameter; their reporter is always tagged with
        // AdnAdPlacement.NATIVE.
        val diagnosticReporter = sdk.createDiagnosticReporter().also { it.updateAdPlacement(AdnAdPlacement.NATIVE) }
        // Unlike the fullscreen loader, this one takes the file loader instead of the scene
        // loader. It still shares the parser setup and VAST loader pattern.
        val nativeAdLoader =
            NativeAdLoaderImpl(
                jsonParser = AdJsonParser(sdk.json),
                vastLoader = sdk.vastAdLoader,
                fileLoader = sdk.fileLoader,
                diagnosticReporter = diagnosticReporter,
            )
        val adFetcherRepository =
            AdBidFetcherImpl(
                remoteDataSource = sdk.remoteDataSource,
                localDataSource = sdk.localDataSource,
                bidTokenRepository = sdk.bidTokenRepository,
                diagnosticReporter = diagnosticReporter,
            )
        val requestNativeAdUseCase = sdk.requestNativeAdUseCase(nativeAdLoader, adFetcherRepository)

        return NativeAdHandler(
            activity = activity,
            requestAdUseCase = requestNativeAdUseCase,
            diagnosticReporter = diagnosticReporter,
        )
    }

    override fun createFullscreenAdViewModel(
        activity: Activity,
        ad: FullscreenAdEntity,
        diagnosticReporter: DiagnosticReporter,
    ): FullscreenAdViewModel {
        val sdk = sdkComponents()

        // A single no-op controller is given to the fullscreen view model and to every video scene
        // view model, so all of them share one measurement object.
        val adMeasurementController = NoOpAdMeasurementController()

        val sceneViewModels =
            createFullscreenSceneViewModels(
                ad = ad,
                sceneLoader = sdk.adSceneLoader,
                diagnosticReporter = diagnosticReporter,
                adMeasurementController = adMeasurementController,
            )

        // A new ExternalLinkNavigatorImpl is bound to this activity for each view model; the ad
        // tracker is shared across all ads.
        return FullscreenAdViewModel(
            ad = ad,
            sceneViewModels = sceneViewModels,
            tracker = sdk.adTracker,
            linkNavigator = ExternalLinkNavigatorImpl(activity),
            diagnosticReporter = diagnosticReporter,
            adMeasurementController = adMeasurementController,
        )
    }

    override fun createNativeAdViewModel(
        activity: Activity,
        ad: NativeAdEntity,
        diagnosticReporter: DiagnosticReporter,
    ): NativeAdViewModel {
        val sdk = sdkComponents()

        // mediaViewModel is null when the ad has no main media, or media that is neither Video nor
        // Image.
        return NativeAdViewModel(
            activity = activity,
            ad = ad,
            mediaViewModel =
                createNativeAdMediaViewModel(
                    ad.mainMedia,
                    ad.adMeasurementVerificationResources,
                ),
            tracker = sdk.adTracker,
            linkNavigator = ExternalLinkNavigatorImpl(activity),
            diagnosticReporter = diagnosticReporter,
        )
    }

    /**
     * The reporter made here belongs only to this use case and is not shared with any handler,
     * even one for the same placement.
     */
    override fun getBidTokenUseCase(placement: AdnAdPlacement): GetBidTokenUseCase =
        sdkComponents().let {
            val diagnosticReporter = it.createDiagnosticReporter().also { it.updateAdPlacement(placement) }
            GetBidTokenUseCase(
                adPlacement = placement,
                bidTokenRepository = it.bidTokenRepository,
                diagnosticReporter = diagnosticReporter,
            )
        }

    override fun requestFullscreenAdUseCase(
        adLoader: FullscreenAdLoader,
        adFetcherRepository: AdFetcherRepository,
    ): RequestFullscreenAdUseCase = RequestFullscreenAdUseCase(fullScreenAdLoader = adLoader, adFetcherRepository = adFetcherRepository)

    override fun requestNativeAdUseCase(
        adLoader: NativeAdLoader,
        adFetcherRepository: AdFetcherRepository,
    ): RequestNativeAdUseCase = RequestNativeAdUseCase(nativeAdLoader = adLoader, adFetcherRepository = adFetcherRepository)

    override fun downloadUseCase(downloadRepository: DownloadRepository): DownloadUseCase =
        DownloadUseCase(downloadRepository = downloadRepository)

    override fun shouldDownloadUseCase(storageRepository: StorageRepository): ShouldDownloadUseCase =
        ShouldDownloadUseCase(storageRepository = storageRepository)

    /**
     * Each call builds a new pair of use cases. The storage and download repositories are read
     * from the aggregate at call time.
     */
    override fun fetchOmSdkJsUseCase(): FetchOmSdkJsUseCase =
        FetchOmSdkJsUseCase(
            shouldDownloadUseCase = shouldDownloadUseCase(sdkComponents().storageRepository),
            downloadUseCase = downloadUseCase(sdkComponents().downloadRepository),
        )

    override fun getCachedFileUseCase(storageRepository: StorageRepository): GetCachedFileUseCase =
        GetCachedFileUseCase(storageRepository = storageRepository)

    /**
     * Keeps the order of ad.scenes. For example, scenes [Video, Image] give
     * [FullscreenVideoSceneViewModel, FullscreenImageSceneViewModel]. Every scene shares the scene
     * loader, the reporter and the ad's promotedApp; only video scenes also get their own tracker
     * and the shared measurement controller.
     */
    private fun createFullscreenSceneViewModels(
        ad: FullscreenAdEntity,
        sceneLoader: FullscreenAdSceneLoader,
        diagnosticReporter: DiagnosticReporter,
        adMeasurementController: AdMeasurementController,
    ): List<FullscreenSceneViewModel> {
        val sdk = sdkComponents()
        // The when is the lambda's result and has no else branch, so it must cover every
        // FullscreenAdScene subtype; a new scene type will not compile here until a branch is
        // added.
        return ad.scenes.map { scene: FullscreenAdScene ->
            when (scene) {
                is FullscreenAdScene.Html ->
                    FullscreenHtmlSceneViewModel(
                        scene,
                        ad.promotedApp,
                        sceneLoader,
                        diagnosticReporter,
                    )
                is FullscreenAdScene.Image ->
                    FullscreenImageSceneViewModel(
                        scene,
                        ad.promotedApp,
                        sceneLoader,
                        diagnosticReporter,
                    )
                is FullscreenAdScene.Video ->
                    FullscreenVideoSceneViewModel(
                        scene,
                        ad.promotedApp,
                        sceneLoader,
                        diagnosticReporter,
                        videoTracker =
                            AdVideoTrackerImpl(
                                assetUri = scene.url,
                                tracking = scene.tracking,
                                tracker = sdk.adTracker,
                            ),
                        adMeasurementController = adMeasurementController,
                    )
            }
        }
    }

    /**
     * Each call creates a new OM SDK measurement controller using the session provider and the
     * ad's verification resources. The else branch returns null for a null asset or any other
     * media subtype.
     */
    private fun createNativeAdMediaViewModel(
        asset: NativeAdAsset.Media?,
        adMeasurementVerificationResources: List<AdMeasurementVerificationResource>,
    ): NativeMediaViewModel? {
        val sdk = sdkComponents()

        return when (asset) {
            is NativeAdAsset.Media.Video ->
                NativeVideoMediaViewModel(
                    asset,
                    AdVideoTrackerImpl(
                        assetUri = asset.url,
                        tracking = asset.tracking,
                        tracker = sdk.adTracker,
                    ),
                    VideoAdMeasurementController(
                        omidAdSessionProvider = sdk.getOmidAdSessionProvider(),
                        adMeasurementConfiguration = AdMeasurementConfiguration(isSkippable = false, skipOffset = 0f),
                        adMeasurementVerificationResources = adMeasurementVerificationResources,
                    ),
                )
            is NativeAdAsset.Media.Image ->
                NativeImageMediaViewModel(
                    asset,
                    NativeDisplayAdMeasurementController(
                        omidAdSessionProvider = sdk.getOmidAdSessionProvider(),
                        adMeasurementVerificationResources = adMeasurementVerificationResources,
                    ),
                )
            else -> null
        }
    }
}
