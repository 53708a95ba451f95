/*
 * Builds the SDK's object graph on demand. Each property is a Kotlin lazy value, so its
 * initializer runs once, on the first read, and every later read returns the same instance. Many
 * values are taken straight from ServiceContainer. The rest are built here from other properties,
 * which are read through private peek functions. Because nothing is created until it is read,
 * declaration order does not matter, and one read such as adsContext can build a deep chain of
 * dependencies.
 */
package io.privonor.wave

import android.app.Application
import com.squareup.wire.GrpcClient
import io.privonor.wave.dsp.ads.BiddingAdManager
import io.privonor.wave.dsp.domain.TrackingParametersFactory
import io.privonor.wave.mediation.adapter.BannerAdapter
import io.privonor.wave.mediation.adapter.InterstitialAdapter
import io.privonor.wave.mediation.adapter.VideoRewardedAdapter
import io.privonor.wave.repo.BillingRepository

/**
 * Lazily created SDK dependencies, shared across the SDK.
 */
internal object ServiceLocator {
    /**
     * The default lazy mode synchronizes initialization, so concurrent first reads still produce
     * one value. An initializer that throws runs again on the next read.
     */
    val application: Application by lazy {
        ServiceContainer.application
    }

    val sessionRepository: SentryReport by lazy {
        ServiceContainer.errorReporter
    }

    val eventTracker: SdkInfoProvider by lazy {
        ServiceContainer.userAgentProvider
    }

    /**
     * Unlike the lazy properties, this getter runs on every read, so it returns the current result
     * of ServiceContainer.isStarted() instead of a value captured once.
     */
    val hasConsent: Boolean get() = ServiceContainer.isStarted()

    val storage: DeviceInfoProvider2 by lazy  {
        ServiceContainer.networkClient
    }

    val tcfRepository: TcfRepository by lazy {
        ServiceContainer.settingsProvider
    }

    val billingRepository: BillingRepository by lazy {
        ServiceContainer.billingRepository
    }

    val mediationConfig: InspectService by lazy {
        ServiceContainer.adCacheManagerHolder
    }

    val auctionClient: ImpressionLoggerController by lazy {
        ServiceContainer.remoteFlagSource
    }

    val gateway: ActivityLifecycleNotifier by lazy {
        ServiceContainer.mediaLoaderHolder
    }

    val tokenProvider: ConfigRepository by lazy {
        ServiceContainer.adMetadataStore
    }

    private val userStore: LifecycleTracker by lazy {
        ServiceContainer.adLoaderRegistry
    }

    val userRegistry: JsonConverter by lazy {
        ServiceContainer.placementBuilder
    }

    val network: ActivityLifecycleBridge by lazy {
        ServiceContainer.bidRequestCache
    }

    val remoteConfig: AppOpenEventService by lazy {
        ServiceContainer.adRequestBuilder
    }

    private val prefs: HttpCall by lazy {
        ServiceContainer.appInstallTracker
    }

    /**
     * Created here rather than taken from ServiceContainer; adRequestFactory wraps this single
     * client.
     */
    private val grpcClient: GrpcClient by lazy {
        GrpcClientFactory()
    }

    /**
     * Reads tcfRepository, so both names hold the same instance, and forcing this one also forces
     * tcfRepository.
     */
    private val deviceInfo: TcfRepository by lazy {
        tcfRepository
    }

    val connectivity: AdEventTracker by lazy {
        ServiceContainer.appConfigStore
    }

    private val clock: WrapperRepository by lazy { ServiceContainer.deviceIdentity }

    private val httpClient: MetadataHeaders by lazy { ServiceContainer.deviceInfoProvider }

    /**
     * Used by requestBuilder, adContext and adFormatStore, so all three receive one shared
     * JsProvider.
     */
    private val placements: JsProvider by lazy {
        JsProvider(application, peekPrefs(), sessionRepository)
    }
    private val adRequestFactory: ClickServiceClient by lazy {
        S2SWrapperGrpc(peekGrpcClient())
    }

    private val adResponse: BiddingAdLoader by lazy {
        BiddingAdLoader(peekBidder(), sessionRepository, peekHttpClient())
    }

    /**
     * First use resolves seven dependencies. These include adMediator and networkMonitor, which
     * are created at this point if nothing has read them yet.
     */
    private val adRequest: BidTokenGenerator by lazy {
        BidTokenGenerator(
            eventTracker,
            peekClock(),
            tcfRepository,
            adMediator,
            peekEventQueue(),
            networkMonitor,
            sessionRepository
        )
    }

    private val bidder: TrackingService by lazy {
        ServiceContainer.privacyRequestSender
    }

    private val logger: AdEventDispatcher2 by lazy {
        ServiceContainer.sdkEventHandler
    }

    private val dspSession: TrackingParametersFactory by lazy {
        TrackingParametersFactory(eventTracker, peekEventQueue(), peekClock())
    }

    /**
     * Each peek function only returns its lazy property, and calling one is what runs that
     * property's initializer.
     */
    private fun peekLogger(): AdEventDispatcher2 {
        return this.logger
    }

    private fun peekUserStore(): LifecycleTracker {
        return this.userStore
    }

    private fun peekAdContext(): BannerManager {
        return this.adContext
    }

    private fun peekAdRequest(): BidTokenGenerator {
        return this.adRequest
    }

    private fun peekAdResponse(): BiddingAdLoader {
        return this.adResponse
    }

    private fun peekAdRequestFactory(): ClickServiceClient {
        return this.adRequestFactory
    }

    private fun peekEventQueue(): DeviceInfoProvider {
        return this.eventQueue
    }

    val networkMonitor: SdkLogReporter by lazy {
        ServiceContainer.sessionRepository
    }

    val workScheduler: DspInitializer by lazy {
        DspInitializer()
    }
    /**
     * userStore is also passed to adStateStore, so both receive the same LifecycleTracker.
     */
    val adRouter: MediaCache by lazy {
        MediaCache(peekPrefs(), peekAppSettings(), peekUserStore())
    }
    private val eventQueue: DeviceInfoProvider by lazy {
        ServiceContainer.cryptoProvider
    }

    val adStateStore: FullscreenAdStore by lazy {
        FullscreenAdStore(peekUserStore())
    }

    val deviceProfile: GooglePlayServicesDataProvider by lazy {
        ServiceContainer.eventDispatcher
    }

    /**
     * Only adRouter reads this FileStore, which is bound to the application under a fixed name.
     */
    private val appSettings: FileStore by lazy {
        FileStore(application, "privonor")
    }

    val requestBuilder: MraidEngine by lazy {
        MraidEngine(ServiceContainer.application, peekPlacements())
    }

    private fun peekAppSettings(): FileStore {
        return this.appSettings
    }

    private fun peekDspSession(): TrackingParametersFactory {
        return this.dspSession
    }

    private val videoCache: MediaFileSelector by lazy {
        MediaFileSelector(storage)
    }

    private val vastParser: VastParser2 by lazy {
        VastParser2(videoCache, peekPrefs())
    }

    /**
     * Example: the first read of interstitialAdapter builds three things here. It builds
     * adStateStore from userStore, vastParser from videoCache (which reads storage) and prefs, and
     * requestBuilder from placements. videoRewardedAdapter and adsContext later reuse this same
     * RequestBase.
     */
    private val sessionStore: RequestBase by lazy {
        RequestBase(adStateStore, vastParser, requestBuilder)
    }

    /**
     * One instance is passed to tracker, eventRepository, adContext, adFormatStore and adLoader.
     */
    val sessionTracker: AdEventRegistry by lazy {
        AdEventRegistry()
    }

    /**
     * Receives the same adStateStore instance that sessionStore holds.
     */
    private val tracker: FullscreenAdController by lazy {
        FullscreenAdController(application, adStateStore, sessionTracker)
    }

    val bannerAdapter: BannerAdapter by lazy {
        WaveBannerAdapter(peekAdContext())
    }

    /**
     * The interstitial and rewarded adapters both receive the same sessionStore and tracker
     * instances.
     */
    val interstitialAdapter: InterstitialAdapter by lazy {
        InterstitialAdapterImpl(peekSessionStore(), peekTracker())
    }
    val videoRewardedAdapter: VideoRewardedAdapter by lazy {
        RewardedVideoAdapterImpl(peekSessionStore(), peekTracker())
    }

    val eventRepository: AdTrackingDispatcher by lazy {
        AdTrackingDispatcher(sessionTracker, peekPrefs())
    }

    private fun peekSessionStore(): RequestBase {
        return this.sessionStore
    }


    private val adContext: BannerManager by lazy {
        BannerManager(sessionTracker, sessionRepository, peekPlacements(), gateway)
    }

    private fun peekGrpcClient(): GrpcClient {
        return this.grpcClient
    }

    private fun peekTracker(): FullscreenAdController {
        return this.tracker
    }


    private fun peekClock(): WrapperRepository {
        return this.clock
    }

    private fun peekHttpClient(): MetadataHeaders {
        return this.httpClient
    }

    private fun peekPlacements(): JsProvider {
        return this.placements
    }

    private fun peekBidder(): TrackingService {
        return this.bidder
    }

    private fun peekPrefs(): HttpCall {
        return this.prefs
    }

    val adFormatStore: OmAdSessionManager by lazy {
        OmAdSessionManager(application, peekPlacements(), sessionTracker, peekLogger())
    }

    /**
     * adRequestFactory wraps the grpcClient built here. dspSession is built from eventTracker,
     * eventQueue and clock.
     */
    val adLoader: S2sEventTracker by lazy {
        S2sEventTracker(
            peekAdRequestFactory(),
            sessionTracker,
            peekDspSession(),
            sessionRepository,
            peekHttpClient()
        )
    }

    val adMediator: ConsentFlags by lazy {
        ConsentFlags()
    }

    /**
     * Reading this forces the largest part of the graph: adRequest, adResponse (with bidder and
     * httpClient), sessionStore, tracker and logger. Each of these is created only if it was not
     * built already.
     */
    val adsContext: BiddingAdManager by lazy {
        BiddingAdManager(
            application,
            peekAdRequest(),
            peekAdResponse(),
            peekSessionStore(),
            peekTracker(),
            peekLogger()
        )
    }
}
