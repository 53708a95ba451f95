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
                errorReporter.report("NATIVE_LIBRARY_LOAD", t)
            }
        }
    }

    @Volatile
    lateinit var applicationContext: Application

    val isStarted: Boolean get() = ::applicationContext.isInitialized

    fun initialize(app: Application) {
        if (!::applicationContext.isInitialized) {
            synchronized(this) {
                applicationContext = app
            }
        }
    }

    val placementBuilder: JsonConverter by lazy {
        JsonConverter()
    }

    val mediaLoaderHolder: ActivityLifecycleNotifier by lazy {
        ActivityLifecycleNotifier(applicationContext)
    }

    val privacyManagerRegistry: PrivacyManagerRegistry by lazy {
        PrivacyManagerRegistry()
    }

    val remoteFlagSource: RemoteFlagSource by lazy {
        RemoteFlagSource()
    }

    val errorReporter: ErrorReporter by lazy {
        DefaultErrorReporter()
    }

    val httpClient: OkHttpClient by lazy {
        OkHttpClient()
    }

    val grpcClient: GrpcClient by lazy {
        GrpcClient.Builder().client(httpClient).build()
    }

    val deviceInfoProvider: MetadataHeaders by lazy {
        MetadataHeaders(userAgentProvider)
    }

    val appInstallTracker: HttpCall by lazy {
        HttpCall(
            application = applicationContext,
            httpClient = httpClient
        )
    }

    val privacyRequestSender: PrivacyRequestSender by lazy {
        PrivacyRequestSender()
    }

    private val updateChecker: UpdateChecker by lazy {
        UpdateChecker()
    }

    val eventDispatcher: EventDispatcher by lazy {
        EventDispatcher()
    }

    val configService: ConfigService by lazy {
        ConfigService()
    }

    val cryptoProvider: CryptoProvider by lazy {
        CryptoProvider()
    }

    val configStore: ConfigStore by lazy {
        ConfigStore()
    }

    val adMetadataStore: AdMetadataStore by lazy {
        AdMetadataStore()
    }

    val sessionRepository: SessionRepository by lazy {
        SessionRepository()
    }

    val sessionTracker: SessionTracker by lazy {
        SessionTracker(sessionRepository)
    }

    val adRequestExtraProvider: MediationAdRequestExtraProvider by lazy {
        MediationAdRequestExtraProvider()
    }

    val logReporter: LogReporter by lazy {
        LogReporter()
    }

    val bannerController: BannerController by lazy {
        BannerController()
    }

    val adCoordinator: AdRequestManager by lazy {
        AdRequestManager(
            privacyRequestSender,
            userAgentProvider,
            deviceIdentity,
            settingsProvider,
            adRequestExtraProvider,
            appConfigStore,
            cryptoProvider,
            deviceInfoProvider
        )
    }

    val userAgentProvider: SdkInfoProvider by lazy {
        SdkInfoProvider()
    }

    val userProfileStore: UserProfileStore by lazy {
        UserProfileStore(privacyManagerRegistry)
    }

    val billingRepository: BillingRepository by lazy {
        BillingRepository()
    }

    val sdkEventHandler: SdkEventHandler by lazy {
        SdkEventHandler()
    }

    private val adCacheManager: AdCacheManager by lazy {
        InspectServiceClient(grpcClient = grpcClient)
    }

    private val tokenStore: InspectEventSender by lazy {
        InspectEventSender(adAnalytics, adCacheManager, deviceInfoProvider)
    }

    private val sessionStore: ActivityDataProvider by lazy {
        ActivityDataProvider()
    }

    val adCacheManagerHolder: InspectService by lazy {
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

    private val adCache: AdCache by lazy {
        AdCache()
    }

    private val adFormatRouter: AdFormatRouter by lazy {
        AdFormatRouter()
    }

    val adEventFactory: AdEventFactory by lazy {
        AdEventFactory()
    }

    private val debugLogger: DebugLogger by lazy {
        DebugLogger()
    }

    val retryPolicy: RetryPolicy by lazy {
        RetryPolicy()
    }

    val keyValueStore: KeyValueStore by lazy {
        KeyValueStore()
    }

    val adapterStateHolder: AdapterStateHolder by lazy {
        AdapterStateHolder()
    }

    val adapterConfigRepository: AdapterConfigRepository by lazy {
        AdapterConfigRepository(keyValueStore, privacyManagerRegistry)
    }

    private val privacyPreferenceNotifier: MediationPrivacyPreferenceNotifier by lazy {
        MediationPrivacyPreferenceNotifier()
    }

    val mediationInitializer: MediationInitializer by lazy {
        MediationInitializer()
    }

    private val networkMonitor: NetworkMonitor by lazy {
        NetworkMonitor()
    }

    val logRequestSender: LogRequestSender by lazy {
        LogRequestSender()
    }

    val deviceIdentity: IdentityProvider by lazy {
        IdentityProvider()
    }

    val adAnalytics: TrackingParametersFactory by lazy {
        TrackingParametersFactory(userAgentProvider, cryptoProvider, deviceIdentity)
    }

    val metricsReporter: MetricsReporter by lazy {
        MetricsReporter()
    }

    private val impressionLogger: ImpressionLogger by lazy {
        ImpressionLogger()
    }

    private val impressionTracker: ImpressionTracker by lazy {
        ImpressionTracker(adAnalytics, impressionLogger, deviceInfoProvider)
    }

    private val adStore: AdStore by lazy {
        AdStore()
    }

    val adHandler: AdHandler by lazy {
        AdHandler()
    }

    private val eventSink: EventSink by lazy {
        EventSink()
    }

    private val eventTracker: EventTracker by lazy {
        EventTracker(adAnalytics, eventSink, deviceInfoProvider)
    }

    val adLoadStatusTracker: AdLoadStatusTracker by lazy {
        AdLoadStatusTracker()
    }

    private val preferenceStore: PreferenceStore by lazy {
        PreferenceStore()
    }

    private val adRepository: TcfSharedPrefRepo by lazy {
        TcfSharedPrefRepo(context = applicationContext, placementBuilder = placementBuilder)
    }

    val settingsProvider: SettingsProvider by lazy {
        SettingsProvider(
            adRepository,
            appInstallTracker,
            errorReporter,
            keyValueStore,
            sessionTracker,
            placementBuilder
        )
    }

    val adNetworkConfig: TcfConsentManager by lazy {
        TcfConsentManager(settingsProvider = settingsProvider)
    }

    val syncScheduler: SyncScheduler by lazy {
        SyncScheduler()
    }

    val consentStatusProvider: ConsentStatusProvider by lazy {
        ConsentStatusProvider(adNetworkConfig, settingsProvider, syncScheduler)
    }

    val trackingStore: ConsentManager by lazy {
        ConsentManager(settingsProvider)
    }

    val schedulerRegistry: SchedulerRegistry by lazy {
        SchedulerRegistry()
    }

    val appConfigStore: AppConfigStore by lazy {
        AppConfigStore()
    }
}
