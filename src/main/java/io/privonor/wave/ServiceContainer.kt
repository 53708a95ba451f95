/*
 * Builds the SDK's services on demand inside one process-wide object. Each service is a lazily
 * created property, and its initializer reads the other properties it needs, so the first read of
 * one property can construct a whole chain of services. The host must call initialize with the
 * Application before reading any property whose chain uses application, because that lateinit
 * field throws until it is set. Several getters are plain aliases that return an instance owned by
 * another property rather than building their own. The first access to the object also queues the
 * native library load.
 */
package io.privonor.wave

import android.app.Application
import com.squareup.wire.GrpcClient
import io.privonor.wave.mediation.MediationAdRequestExtraProvider
import io.privonor.wave.mediation.MediationInitializer
import io.privonor.wave.mediation.MediationPrivacyPreferenceNotifier
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.config.AdapterConfigRepository
import io.privonor.wave.repo.BillingRepository
import io.privonor.wave.threading.cpuExecutor
import okhttp3.OkHttpClient

/**
 * Holds the SDK's lazily created dependencies.
 */
object ServiceContainer {

    init {
        // The native library is loaded in the background; a failure is only reported.
        cpuExecutor {
            try {
                System.loadLibrary("PrivonorWave")
            } catch (t: Throwable) {
                // Reading errorReporter here builds it, and its dependency chain, on the executor
                // thread if nothing has created it yet.
                errorReporter.report("NATIVE_LIBRARY_LOAD", t)
            }
        }
    }

    @Volatile
    lateinit var application: Application

    /**
     * Checks the lateinit state through the property reference, so it never reads the field and
     * never throws.
     */
    fun isStarted(): Boolean = ::application.isInitialized

    /**
     * Returns exactly what isStarted returns.
     */
    fun isInitialized(): Boolean = isStarted()

    fun initialize(app: Application) {
        // The check outside the lock makes repeat calls cheap. Once application is set, a later
        // call with another Application leaves the first one in place.
        if (!::application.isInitialized) {
            synchronized(this) {
                application = app
            }
        }
    }

    /**
     * Every by lazy here uses Kotlin's default synchronized mode, so concurrent first readers get
     * one shared instance. If an initializer throws, for instance because application is not set
     * yet, nothing is cached and the next read tries again.
     */
    internal val placementBuilder: JsonConverter by lazy {
        JsonConverter()
    }

    internal val mediaLoaderHolder: ActivityLifecycleNotifier by lazy {
        ActivityLifecycleNotifier(application)
    }

    /** The SDK's preference store; [adLoaderRegistry] and [preferenceStore] are the same one. */
    internal val privacyManagerRegistry: PreferenceStore by lazy {
        PreferenceStore(application, placementBuilder)
    }

    /**
     * A getter rather than a second lazy, so it returns the same PreferenceStore as
     * privacyManagerRegistry and never builds its own.
     */
    internal val adLoaderRegistry: PreferenceStore get() = privacyManagerRegistry

    /**
     * Gives the getter the plain JVM name getRemoteFlagSource instead of the mangled name Kotlin
     * uses for internal members, so Java callers can reach it by that name.
     */
    @get:JvmName("getRemoteFlagSource")
    internal val remoteFlagSource: ImpressionLoggerController by lazy {
        ImpressionLoggerController(logger, impressionTracker, keyValueStore, adLoaderRegistry, errorReporter)
    }

    /**
     * The first read also builds the seven services passed to SentryReporter. Several of them need
     * application, so this fails until initialize has run.
     */
    internal val errorReporter: ErrorReporter by lazy {
        SentryErrorReporter(
            SentryReporter(
                application,
                userAgentProvider,
                rewardSource,
                eventDispatcher,
                networkClient,
                appInstallTracker,
                adLoaderRegistry,
                placementBuilder
            )
        )
    }

    internal val httpClient: OkHttpClient by lazy {
        OkHttpClientFactory()
    }

    /**
     * One GrpcClient instance is passed to every gRPC-backed client below, including
     * privacyRequestSender, configService, configStore, billingClient, logRequestSender,
     * metricsReporter and impressionLogger.
     */
    internal val grpcClient: GrpcClient by lazy {
        GrpcClientFactory()
    }

    internal val deviceInfoProvider: MetadataHeaders by lazy {
        MetadataHeaders(userAgentProvider)
    }

    internal val appInstallTracker: HttpCall by lazy {
        HttpCall(application, httpClient)
    }

    internal val privacyRequestSender: TrackingService by lazy {
        SspServiceClient(grpcClient)
    }

    /**
     * Alias of deviceIdentity, which is declared further down. A getter reads the lazy only when
     * called, after the object is fully initialized, so declaration order does not matter here.
     */
    internal val updateChecker: WrapperRepository get() = deviceIdentity

    internal val eventDispatcher: GooglePlayServicesDataProvider by lazy {
        EventBusFactory()
    }

    internal val configService: ConfigService by lazy {
        SdkLogClient(grpcClient)
    }

    internal val cryptoProvider: DeviceInfoProvider by lazy {
        DeviceInfoProvider(application, networkClient, eventDispatcher, rewardSource)
    }

    internal val configStore: SessionService by lazy {
        ConfigClient(grpcClient)
    }

    internal val adMetadataStore: ConfigRepository by lazy {
        ConfigRepository(
            application,
            configStore,
            adLoaderRegistry,
            errorReporter,
            userAgentProvider,
            rewardSource,
            keyValueStore,
            deviceInfoProvider
        )
    }

    internal val sessionRepository: SdkLogReporter by lazy {
        SdkLogReporter(logReporter, keyValueStore, adLoaderRegistry, errorReporter)
    }

    internal val sessionTracker: ManifestConfig by lazy {
        ManifestConfig(httpCallFactory)
    }

    /** The manifest's meta-data. */
    internal val httpCallFactory: ManifestConfig2 by lazy {
        ManifestConfig2(application)
    }

    /**
     * Alias of sessionTracker; both names return one ManifestConfig, which wraps httpCallFactory.
     */
    internal val adFormatRouter: ManifestConfig get() = sessionTracker

    internal val adRequestExtraProvider: MediationAdRequestExtraProvider by lazy {
        MediationAdRequestExtraProviderFactory()
    }

    internal val logReporter: SdkLogSender by lazy {
        SdkLogSender(adAnalytics, configService, deviceInfoProvider)
    }

    /** The app's installation data (source, version). */
    internal val bannerController: InstallationInfoProvider by lazy {
        InstallationInfoProvider(application)
    }

    internal val adShowController: BannerController by lazy {
        NetworkConfigFactory()
    }

    /**
     * The widest constructor in the container. Its first read can also construct
     * settingsProvider's TCF chain, cryptoProvider with its network and event dependencies, and
     * deviceIdentity.
     */
    internal val adCoordinator: AdRequestManager by lazy {
        AdRequestManager(
            privacyRequestSender,
            userAgentProvider,
            deviceIdentity,
            settingsProvider,
            adRequestExtraProvider,
            debugReporter,
            cryptoProvider,
            deviceInfoProvider
        )
    }

    internal val userAgentProvider: SdkInfoProvider by lazy {
        SdkInfoProvider(application, bannerController, rewardSource, adLoaderRegistry, sessionTracker)
    }

    internal val rewardSource: UserProfileStore by lazy {
        UserProfileStore(adLoaderRegistry)
    }

    internal val billingClient: BillingNotifyCallFactory by lazy {
        BillingNotifyCallFactory(grpcClient)
    }

    internal val billingRepository: BillingRepository by lazy {
        BillingRepositoryFactory()
    }

    internal val sdkEventHandler: AdEventDispatcher2 by lazy {
        AdEventDispatcher2()
    }

    private val adCacheManager: InspectServiceClient by lazy {
        InspectServiceClient(grpcClient)
    }

    private val tokenStore: InspectEventSender by lazy {
        InspectEventSender(adAnalytics, adCacheManager, deviceInfoProvider)
    }

    private val sessionStore: ActivityDataProvider by lazy {
        ActivityDataProvider()
    }

    /**
     * tokenStore and sessionStore are private and used only here, so this property is the only
     * holder of them.
     */
    internal val adCacheManagerHolder: InspectService by lazy {
        InspectService(
            sdkEventHandler,
            mediaLoaderHolder,
            sessionStore,
            tokenStore,
            errorReporter
        )
    }

    private val logger: ActivityCrashGuard by lazy {
        ActivityCrashGuard(mediaLoaderHolder, errorReporter)
    }

    private val adCache: MediaCache by lazy {
        MediaCache(appInstallTracker, FileStore(application, "privonor_media"), adLoaderRegistry)
    }

    internal val adEventFactory: KeyedDebouncer by lazy {
        KeyedDebouncer()
    }

    private val debugLogger: AdLogger by lazy {
        PrivonorLogger()
    }

    /**
     * Not lazy: each read returns BackoffCalculator.INSTANCE, so that instance is owned by its own
     * class, not by this container.
     */
    internal val retryPolicy: BackoffCalculator get() = BackoffCalculator.INSTANCE

    internal val keyValueStore: AdEventDispatcher by lazy {
        AdEventDispatcher()
    }

    internal val adapterStateHolder: AdapterStateHolder by lazy {
        AdapterStateHolder()
    }

    internal val adapterConfigRepository: AdapterConfigRepository by lazy {
        AdapterConfigRepository(keyValueStore, privacyManagerRegistry)
    }

    private val privacyPreferenceNotifier: MediationPrivacyPreferenceNotifier by lazy {
        MediationPrivacyPreferenceNotifierFactory()
    }

    /**
     * Exposes the private privacyPreferenceNotifier under a second name without creating another
     * instance.
     */
    internal val mediationSettings: MediationPrivacyPreferenceNotifier get() = privacyPreferenceNotifier

    internal val mediationInitializer: MediationInitializer by lazy {
        MediationInitializerFactory()
    }

    private val networkMonitor: NetworkStateMonitor by lazy {
        ScheduledTaskFactory()
    }

    internal val logRequestSender: EventTrackerClient by lazy {
        EventTrackerClient(grpcClient)
    }

    internal val deviceIdentity: WrapperRepository by lazy {
        IdentityProviderFactory()
    }

    /**
     * adAnalytics is shared by logReporter, tokenStore, eventTracker and appConfigStore. Each
     * pairs it with its own sender client and with deviceInfoProvider.
     */
    internal val adAnalytics: TrackingParametersFactory by lazy {
        TrackingParametersFactory(userAgentProvider, cryptoProvider, deviceIdentity)
    }

    internal val metricsReporter: S2SWrapperGrpc by lazy {
        S2SWrapperGrpc(grpcClient)
    }

    internal val impressionLogger: LogEventGrpcClient by lazy {
        LogEventGrpcClient(grpcClient)
    }

    private val impressionTracker: CacheStore by lazy {
        CacheStoreFactory()
    }

    private val adStore: FullscreenAdStore by lazy {
        FullscreenAdStore(adLoaderRegistry)
    }

    /** Loads, holds and shows the full-screen ads; [adManager] and [adUnitManager] are the same one. */
    internal val adHandler: AdHandler by lazy {
        EventReporterFactory()
    }

    /**
     * Alias of adHandler; adManager and adUnitManager both return that single lazily built
     * instance.
     */
    internal val adManager: AdHandler get() = adHandler

    internal val adUnitManager: AdHandler get() = adHandler

    private val eventSink: UserStatisticsLogger by lazy {
        DataSourceFactory()
    }

    private val eventTracker: StatisticsEventSender by lazy {
        StatisticsEventSender(adAnalytics, eventSink, deviceInfoProvider)
    }

    internal val adRequestBuilder: AppOpenEventService by lazy {
        AppOpenEventService(eventTracker, PackageInfoProvider(application), adLoaderRegistry)
    }

    internal val adLoadStatusTracker: BannerContainerManager by lazy {
        BannerContainerManager()
    }

    /**
     * Private alias of privacyManagerRegistry, like adLoaderRegistry.
     */
    private val preferenceStore: PreferenceStore get() = privacyManagerRegistry

    private val adRepository: TcfSharedPrefRepo by lazy {
        TcfSharedPrefRepo(application, placementBuilder)
    }

    /**
     * adRepository is private and read only here, so settingsProvider is its only user in this
     * container.
     */
    internal val settingsProvider: TcfRepository by lazy {
        TcfRepository(
            adRepository,
            appInstallTracker,
            errorReporter,
            keyValueStore,
            sessionTracker,
            placementBuilder
        )
    }

    internal val adNetworkConfig: TcfConsentManager by lazy {
        TcfConsentManager(settingsProvider)
    }

    internal val syncScheduler: TcfStringBuilder by lazy {
        TcfStringBuilder(errorReporter)
    }

    /**
     * adNetworkConfig is also built from settingsProvider, so every TCF object here works against
     * one TcfRepository instance.
     */
    internal val consentStatusProvider: TcfConsentManager2 by lazy {
        TcfConsentManager2(adNetworkConfig, settingsProvider, syncScheduler)
    }

    internal val trackingStore: ConsentManager by lazy {
        ConsentManager(settingsProvider)
    }

    /** The user's privacy choices (do-not-sell, COPPA, consent). */
    internal val debugReporter: ConsentPreferences by lazy {
        LogEventFactory()
    }

    internal val schedulerRegistry: ViewScheduler by lazy {
        ViewScheduler()
    }

    internal val appConfigStore: AdEventTracker by lazy {
        // Shares sdkEventHandler with adCacheManagerHolder, so events from both paths go through
        // one AdEventDispatcher2.
        AdEventTracker(logRequestSender, appInstallTracker, adAnalytics, sdkEventHandler, cryptoProvider, deviceInfoProvider)
    }

    /**
     * networkMonitor is private and read only here, so its first read happens through this
     * property.
     */
    internal val networkClient: DeviceInfoProvider2 by lazy {
        DeviceInfoProvider2(application, networkMonitor)
    }

    /**
     * Uses the same ActivityLifecycleNotifier as adCacheManagerHolder and logger, so all three
     * observe one instance built from application.
     */
    internal val bidRequestCache: ActivityLifecycleBridge by lazy {
        ActivityLifecycleBridge(mediaLoaderHolder, keyValueStore)
    }
}
