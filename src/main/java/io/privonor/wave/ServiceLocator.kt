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
    val application: Application by lazy {
        ServiceContainer.application
    }

    val sessionRepository: SentryReport by lazy {
        ServiceContainer.errorReporter
    }

    val eventTracker: SdkInfoProvider by lazy {
        ServiceContainer.userAgentProvider
    }

    val hasConsent: Boolean get() = ServiceContainer.isStarted()

    val storage: DeviceInfoProvider2 by lazy  {
        ServiceContainer.networkClient
    }

    val tcfRepository: TcfRepository by lazy {
        TcfRepositoryFactory.instance()
    }

    val billingRepository: BillingRepository by lazy {
        ServiceContainer.billingRepository
    }

    val mediationConfig: AdCacheManagerHolder by lazy {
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

    private val grpcClient: GrpcClient by lazy {
        GrpcClientFactory.instance()
    }

    private val deviceInfo by lazy {
        DeviceInfoFactory.instance()
    }

    val connectivity: AdEventTracker by lazy {
        ConnectivityFactory.instance()
    }

    private val clock: WrapperRepository by lazy { WrapperRepositoryFactory.instance() }

    private val httpClient: MetadataHeaders by lazy { ServiceContainer.deviceInfoProvider }

    private val placements: JsProvider by lazy {
        JsProvider(
            application = application,
            prefs = peekPrefs(),
            sdkInfo = sessionRepository
        )
    }
    private val adRequestFactory: ClickServiceClient by lazy {
        GrpcClickServiceClient(
            grpcClient = peekGrpcClient()
        )
    }

    private val adResponse: BiddingAdLoader by lazy {
        BiddingAdLoader(
            tracking = peekBidder(),
            sdkInfo = sessionRepository,
            clickHttpClient = peekHttpClient()
        )
    }

    private val adRequest: BidTokenGenerator by lazy {
        BidTokenGenerator(
            eventTracker = eventTracker,
            clock = peekClock(),
            tcfRepository = tcfRepository,
            consentFlags = adMediator,
            cryptoProvider = peekEventQueue(),
            connectivityManager = networkMonitor,
            sdkInfo = sessionRepository
        )
    }

    private val bidder: TrackingService by lazy {
        ServiceContainer.privacyRequestSender
    }

    private val logger: AdEventDispatcher2 by lazy {
        ServiceContainer.sdkEventHandler
    }

    private val dspSession: TrackingParametersFactory by lazy {
        DspSessionFactory.instance()
    }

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
        WorkSchedulerFactory.instance()
    }
    val adRouter: AdRouter by lazy {
        AdRouter(peekPrefs(), peekAppSettings(), peekUserStore())
    }
    private val eventQueue: DeviceInfoProvider by lazy {
        ServiceContainer.cryptoProvider
    }

    val adStateStore: FullscreenAdStore by lazy {
        AdStateStoreFactory.instance()
    }

    val deviceProfile: GooglePlayServicesDataProvider by lazy {
        DeviceProfileFactory.instance()
    }

    private val appSettings: AppSettings by lazy {
        AppSettingsFactory.instance()
    }

    val requestBuilder: MraidEngine by lazy {
        MraidEngine(
            context = ServiceContainer.application,
            prefs = peekPlacements(),
        )
    }

    private fun peekAppSettings(): AppSettings {
        return this.appSettings
    }

    private fun peekDspSession(): TrackingParametersFactory {
        return this.dspSession
    }

    private val videoCache: MediaFileSelector by lazy {
        VideoCacheFactory.instance()
    }

    private val vastParser: VastParser2 by lazy {
        XbStoreFactory.instance()
    }

    private val sessionStore: RequestBase by lazy {
        SessionStoreFactory.instance()
    }

    val sessionTracker: AdEventRegistry by lazy {
        AdEventRegistry()
    }

    private val tracker: FullscreenAdController by lazy {
        TrackerFactory.instance()
    }

    val bannerAdapter: BannerAdapter by lazy {
        WaveBannerAdapter(peekAdContext())
    }

    val interstitialAdapter: InterstitialAdapter by lazy {
        InterstitialAdapterImpl(
            sessionStore = peekSessionStore(),
            tracker = peekTracker()
        )
    }
    val videoRewardedAdapter: VideoRewardedAdapter by lazy {
        RewardedVideoAdapterImpl(
            sessionStore = peekSessionStore(),
            tracker = peekTracker()
        )
    }

    val eventRepository: AdTrackingDispatcher by lazy {
        AdTrackingDispatcher(
            tracker = sessionTracker,
            prefs = peekPrefs()
        )
    }

    private fun peekSessionStore(): RequestBase {
        return this.sessionStore
    }


    private val adContext: BannerManager by lazy {
        BannerManager(
            sessionTracker = sessionTracker,
            tracking = sessionRepository,
            jsProvider = peekPlacements(),
            lifecycleNotifier = gateway
        )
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
        OmAdSessionManager(
            application = application,
            prefs = peekPlacements(),
            tracker = sessionTracker,
            sdkEventHandler = peekLogger()
        )
    }

    val adLoader: S2sEventTracker by lazy {
        S2sEventTracker(
            adRequestFactory = peekAdRequestFactory(),
            tracker = sessionTracker,
            sessionInformationManager = peekDspSession(),
            sdkInfo = sessionRepository,
            clickHttpClient = peekHttpClient()
        )
    }

    val adMediator: ConsentFlags by lazy {
        ConsentFlags()
    }

    val adsContext: BiddingAdManager by lazy {
        BiddingAdManager(
            context = application,
            adRequestBuilder = peekAdRequest(),
            adRequestLoader = peekAdResponse(),
            sessionStore = peekSessionStore(),
            adTrackerFactory = peekTracker(),
            sdkEventHandler = peekLogger()
        )
    }
}
