package p.haeg.adnetwork

import p.haeg.w.ContentExtractor

import android.view.ViewGroup
import com.appharbr.sdk.adapter.AdQualityAdapterManager
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.configuration.SdkConfigurationStore
import com.appharbr.sdk.configuration.model.AdapterStatus
import com.appharbr.sdk.engine.AdResult
import com.appharbr.sdk.engine.AdStateResult
import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.listeners.AHRewardedAdDisplayListener
import com.appharbr.sdk.engine.listeners.OnAppHarbrInitializationCompleteListener
import com.appharbr.sdk.storage.AHStorage
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers

/**
 * Central SDK object.
 *
 * Holds the SDK configuration, the listeners and the ad registries, and drives
 * initialization through the remote configuration load and its result callback.
 */
object AppHarbrManager {

    // ============================================================================
    // STATE MANAGEMENT
    // ============================================================================

    /** Flag indicating whether this is a fresh installation */
    private var freshInstall = false

    /** Atomic flag indicating if SDK has been successfully initialized */
    private val initialized = AtomicBoolean(false)
    
    /** Atomic flag indicating if SDK initialization is currently in progress */
    private val initInProgress = AtomicBoolean(false)

    // ============================================================================
    // CORE SERVICES
    // ============================================================================

    /** Registry of ad instances used when no mediation is integrated */
    private val adRegistry = AdInstanceRegistry<AdInstance>()
    
    /** Adapter manager for coordinating direct mediation ad instances */
    private val adQualityManager = AdQualityAdapterManager()

    /** 
     * True only for a configuration with debug mode off whose stored
     * "exp_sample" value passes the sample check.
     */
    private val expSampleLazy by lazy {
        val nonDebugConfig = configuration?.getSdkDebug()?.isDebug == false
        nonDebugConfig && ClassAvailability.isAvailable(AHStorage.getInstance().getFloat("exp_sample", 0f))
    }

    /** Lazily created time limits holder */
    private val timeLimitsHolder by lazy {
        AdTimeLimits()
    }

    private val eventBus = EventBus2(CoroutineScopeHolder.createBackgroundScope())

    /**
     * Callback for forwarding global exceptions to SDK error reporting system.
     */
    private val exceptionCallback = object : CrashCallback {
        /**
         * Handles exceptions by forwarding them to the SDK error reporter.
         *
         * @param exception Throwable that was caught and needs to be reported
         */
        override fun onError(exception: Throwable) {
            ErrorReporter.reportException(Exception(exception))
        }

        /**
         * Reports a null markup to the SDK error reporter.
         */
        override fun onDone() {
            ErrorReporter.reportMarkup(null)
        }
    }

    /**
     * Result callback for the remote configuration load started by [init].
     */
    private val initCallback = object : ResultCallback2 {
        /**
         * Processes the load result and performs appropriate actions.
         *
         * Handles different outcomes:
         * - SUCCESS: performs all setup tasks
         * - SUCCESS_PERIODIC: marks the SDK initialized and clears ad references
         * - FAILURE_AND_STOP: marks the SDK not initialized and removes all ads
         *
         * @param result CallbackStatus indicating the type of completion
         */
        override fun onResult(result: CallbackStatus?) {
            result?.let { callbackResult ->
                SessionManager.initialize()

                when (callbackResult) {
                    CallbackStatus.SUCCESS -> {
                        ForegroundActivityTracker.resetActivity()
                        initialized.set(true)

                        BackupSdkInitializer.initSdk()

                        AdSdkRegistry.getInstance().reload {
                            postInitTask()
                        }

                        timeLimitsHolder.loadTimeouts()
                        loadConfiguration()
                        releaseResources()
                        clearAds()

                        exceptionCallback.onDone()

                        EventBus.getInstance().startThread()
                        LaunchTimer.check(Dispatchers.IO)

                        ClassAvailability.runOnUiThread{
                            if (adQualityManager.isMediationIntegrated()) {
                                initListener?.onSuccess()
                                setInitListener(null)
                            }
                        }
                    }

                    CallbackStatus.SUCCESS_PERIODIC -> {
                        initialized.set(true)
                        clearAds()
                    }

                    CallbackStatus.FAILURE_AND_STOP -> {
                        initialized.set(false)
                        removeAllAds()

                        ClassAvailability.runOnUiThread{
                            setInitListener(null)
                        }
                    }

                    else -> Unit
                }

                initInProgress.set(false)
            }
        }
    }

    /**
     * Runs the post-initialization tasks once the ad configuration is reloaded.
     */
    private fun postInitTask() {
        runPostInit()
    }

    // ============================================================================
    // UNCAUGHT EXCEPTION HANDLING
    // ============================================================================

    /**
     * Installs a default uncaught exception handler that forwards to the SDK's
     * exception callback.
     */
    fun installUncaughtHandler() {
        Thread.setDefaultUncaughtExceptionHandler(
            UncaughtExceptionRelay(exceptionCallback)
        )
    }

    // ============================================================================
    // PUBLIC PROPERTY GETTERS
    // ============================================================================

    fun getAdQualityManager () : AdQualityAdapterManager {
        return adQualityManager
    }

    fun getAdRegistry() : AdInstanceRegistry<AdInstance> {
        return adRegistry
    }

    fun getRewardedListener(): AHRewardedAdDisplayListener? {
        return rewardedListener;
    }

    fun getStateHolder(): AdTimeLimits {
        return timeLimitsHolder;
    }

    fun clearAds() {
        adQualityManager.directMediationAdReferences.clearAdReferences()
        adRegistry.clearAdReferences()
    }

    fun getEventBus (): EventBus2 {
        return eventBus
    }

    fun getExceptionCallback(): CrashCallback {
        return exceptionCallback
    }

    fun isFreshInstall(): Boolean {
        return freshInstall
    }

    fun isBlockAll(): Boolean {
        return configuration?.getSdkDebug()?.isBlockAll == true
    }

    fun isExpConfig(): Boolean {
        return expSampleLazy
    }

    fun isDebug(): Boolean {
        return configuration?.getSdkDebug()?.isDebug == true
    }

    fun canInitialize(): Boolean {
        return (MediationHub.blockListConfig.isAutoPlayEnabled &&
                !SessionManager.checkSdkVersionChanged() &&
                MediationHub.blockListConfig.isFeatureLoaded).not() &&
                ClassAvailability.isAvailable(AppHarbr.getContext(), SessionManager.packageName)
    }

    fun getInitInProgress(): AtomicBoolean {
        return initInProgress
    }

    fun getInitialized(): AtomicBoolean {
        return initialized
    }

    fun releaseResources() {
        // clear state
        ReflectiveSearch.clearState()
        JsonFieldSearcher.warmUp()
        ContentExtractor.init()
    }

    fun startInit() {
        if (!getInitInProgress().get() && canInitialize()) {
            getInitInProgress().set(true)

            MediationHub.blockListConfig.setIsEnabled(true)

            init(getInitListener())

            ConfigLoader.check(Dispatchers.IO)
        }
    }

    fun removeAllAds() {
        adQualityManager.removeAllViews()
        adRegistry.clearAll()
    }

    // ============================================================================
    // INITIALIZATION POST-PROCESSING AND REPORTING
    // ============================================================================

    /**
     * Reports ad networks whose adapter status is a version mismatch.
     *
     * One report is scheduled per such network, each 100 ms after the previous one.
     * The method only executes if reporting for unsupported networks is enabled.
     */
    fun reportNotSupportedNetworks() {
        if (ErrorReporter.shouldReport(ErrorCategory.AD_NETWORK_NOT_SUPPORTED)) {
            val adapters = DefaultHolder.getAdapters()
            var delay = 0L
            adapters.filter { it.value.status == AdapterStatus.VERSION_MISMATCH }
                .forEach {

                    val markup = AdMarkup("", it.key).apply {
                        setCategory(ErrorCategory.AD_NETWORK_NOT_SUPPORTED)
                        setMessage(ErrorCategory.AD_NETWORK_NOT_SUPPORTED.name.lowercase())
                    }

                    val retryTask = EventPostRequest(markup, EventResponse::class.java, null)
                    delay += 100L
                    EventBus.getInstance().schedule(retryTask, delay, TimeUnit.MILLISECONDS, false)
                }
        }
    }

    /**
     * Performs post-initialization tasks.
     *
     * Logs the configuration summary and reports unsupported networks.
     */
    fun runPostInit() {
        if (ClassAvailability.isAvailable(AppHarbr.getContext(), SessionManager.packageName)) {
            logAutoPlayInfo()
            reportNotSupportedNetworks()
        }
    }

    /**
     * Reports a summary of the auto-play and time limit flags, the experimental
     * configuration, the stored config, install and debug state and the network
     * SDK versions.
     */
    fun logAutoPlayInfo() {
        ErrorReporter.report(
            ErrorCategory.PIMP,
            "pimp",
            "Auto play sound: featureFlag ${MediationHub.blockListConfig.isAutoPlayFeatureOn}, " +
                    "publisher muted flag ${configuration?.isMuted() == true || MediationHub.blockListConfig.isPublisherMuted}" +
                    "\n" +
                    "Interstitial Ad Time Limit: featureFlag ${MediationHub.blockListConfig.isInterstitialLimitOn}" +
                    ", Rewarded Ad Time Limit: featureFlag ${MediationHub.blockListConfig.isRewardedLimitOn}" +
                    ", publisher Interstitial Timeout $timeLimitsHolder" +
                    "\n" +
                    ", Is Exp Config: ${isExpConfig()}" +
                    ", Config - ${MediationHub.sdkConfigHolder.getString("config_js", "")}, ${MediationHub.sdkConfigHolder.getLong("config_ts")}" +
                    ", Is Fresh Install: ${isFreshInstall()}" +
                    ", Is Debug: ${isDebug()}" +
                    ", Network Sdk Versions: ${DefaultHolder.getAdapters().entries.joinToString(", ") { "${it.key} = ${it.value.version}" + if (DefaultHolder.getAdapterStatus(it.key) == AdapterStatus.VERSION_MISMATCH) "*" else "" }}"
        )

    }

    // ============================================================================
    // MEDIATION MANAGER ACCESS
    // ============================================================================

    /**
     * Checks if SDK is in idle state (not initialized and not initializing).
     *
     * @return true if SDK is idle, false if initialized or initializing
     */
    fun isIdle(): Boolean {
        return !initialized.get() && !initInProgress.get()
    }

    /**
     * Returns the adapter manager if mediation is integrated.
     *
     * @return AdQualityAdapterManager instance if integrated, null otherwise
     */
    fun getMediationManagerOrNull(): AdQualityAdapterManager? {
        return adQualityManager.takeIf {
            it.isMediationIntegrated()
        }
    }

    /**
     * Sets the initialization listener for SDK lifecycle events.
     *
     * @param l OnAppHarbrInitializationCompleteListener implementation to set, or null to clear
     */
    fun setInitListener(l: OnAppHarbrInitializationCompleteListener?) {
        initListener = l
    }

    /**
     * Returns the current initialization listener.
     *
     * @return Current initialization listener instance, or null if none is set
     */
    fun getInitListener(): OnAppHarbrInitializationCompleteListener? {
        return initListener
    }

    /**
     * Initialization listener for SDK lifecycle events
     */
    private var initListener: OnAppHarbrInitializationCompleteListener? = null

    // ============================================================================
    // CONFIGURATION MANAGEMENT
    // ============================================================================

    /**
     * Returns the current SDK configuration instance.
     *
     * @return Current AHSdkConfiguration instance, or null if not loaded
     */
    fun getConfiguration(): AHSdkConfiguration? {
        return configuration
    }

    /**
     * Sets the SDK configuration instance.
     *
     * @param c AHSdkConfiguration instance to set, or null to clear
     */
    fun setConfiguration(c: AHSdkConfiguration?) {
        configuration = c
    }

    /**
     * SDK configuration containing all settings and parameters
     */
    private var configuration: AHSdkConfiguration? = null

    // ============================================================================
    // LISTENER MANAGEMENT
    // ============================================================================

    /**
     * Sets rewarded ad display listener.
     *
     * @param listener AHRewardedAdDisplayListener implementation, or null to clear
     */
    fun setRewardedListener(listener: AHRewardedAdDisplayListener?) {
        this.rewardedListener = listener
    }

    /**
     * Rewarded ad display listener
     */
    private var rewardedListener: AHRewardedAdDisplayListener? = null

    // ============================================================================
    // Ad LIFECYCLE MANAGEMENT
    // ============================================================================

    /**
     * Removes an ad instance from the quality manager and the registry.
     *
     * Banner ads are also released through the banner helper.
     *
     * @param ad Ad instance to remove, or null (method returns immediately for null)
     * @param adFormat AdFormat of the ad
     */
    fun removeAd(ad: Any?, adFormat: AdFormat) {
        ad ?: return

        // Handle banner-specific cleanup
        if (adFormat == AdFormat.BANNER) {
            BannerHelper.release(ad)
        }

        adQualityManager.removeAd(adFormat, ad)
        adRegistry.removeInstance(adFormat, ad)
    }

    /**
     * Sets the listener and starts loading the remote configuration.
     *
     * @param initializationListener OnAppHarbrInitializationCompleteListener to receive initialization results
     */
    fun init(initializationListener: OnAppHarbrInitializationCompleteListener?) {
        setInitListener(initializationListener)
        MediationHub.setup(
            Dispatchers.IO,
            Dispatchers.Default,
            initCallback
        )
    }

    /**
     * Initializes the AppHarbr SDK with the provided launch time and listener.
     *
     * Determines whether this is a fresh installation, starts the config loader,
     * installs the uncaught exception handler, starts the launch timer and then
     * starts loading the remote configuration.
     *
     * @param appLaunchTime Timestamp of app launch
     * @param initializationListener OnAppHarbrInitializationCompleteListener to receive initialization results
     */
    fun initialize(appLaunchTime: Long, initializationListener: OnAppHarbrInitializationCompleteListener?) {

        freshInstall = !AHStorage.getInstance().getBoolean("ge_bl_exist")

        setEnabled()
        // Start configuration loading
        ConfigLoader.check(Dispatchers.IO)

        // Install exception handler
        TaskExecutor.getInstance().execute(TaskRunnable(::installUncaughtHandler))

        // Start launch timer with provided time
        LaunchTimer.start(appLaunchTime)

        // Start configuration loading
        init(initializationListener)
    }

    // ============================================================================
    // AUTO-PLAY AND TIMING MANAGEMENT
    // ============================================================================

    /**
     * Does nothing.
     *
     * @param enable ignored (default: false)
     */
    fun setEnabled(enable: Boolean = false) {

    }

    /**
     * Removes multiple banner ad views from the SDK's management systems.
     *
     * @param listOfViews List of ViewGroup instances to be removed
     */
    fun removeBannerViews(listOfViews: List<ViewGroup>) {
        adQualityManager.removeBannerViews(listOfViews)
        adRegistry.removeViews(listOfViews)
    }

    /**
     * Clears all ad instances associated with a specific ad unit ID.
     *
     * Uses the mediation ad references when mediation is integrated, otherwise
     * the ad registry.
     *
     * @param adUnitId String identifier of the ad unit to clear, or null for no action
     * @param adFormat AdFormat of the ad unit whose instances should be cleared
     */
    fun clearAdUnit(adUnitId: String?, adFormat: AdFormat) {
        if (adUnitId != null) {
            if (adQualityManager.isMediationIntegrated()) {
                adQualityManager
                    .directMediationAdReferences
                    .destroyByAdUnitId(adUnitId, adFormat)
            } else {
                adRegistry.destroyByAdUnitId(adUnitId, adFormat)
            }
        }
    }

    /**
     * Retrieves the AdResult (including error details) associated with a given ad object.
     *
     * This method checks first if mediation is integrated to use its specialized
     * ad reference storage; otherwise, it falls back to the standard ad registry.
     * If the provided `ad` is null, it returns an `AdResult` with an `UNKNOWN` state.
     *
     * @param ad The ad object for which to retrieve the associated result.
     * @param adFormat The AdFormat of the ad (e.g., {@link AdFormat#BANNER}).
     * @return an {@link AdResult} indicating the current state and any error details.
     */
    fun getAdResult(ad: Any?, adFormat: AdFormat): AdResult {
        return if (ad != null) {
            if (adQualityManager.isMediationIntegrated()) {
                adQualityManager.directMediationAdReferences.getAdResult(ad, adFormat)
            } else {
                if (ad is String) {
                    adRegistry.getAdResultByUnitId(ad, adFormat)
                } else {
                    adRegistry.getAdResult(ad, adFormat)
                }
            }
        } else {
            AdResult(AdStateResult.UNKNOWN)
        }
    }

    /**
     * Replaces the current configuration with the stored one, if there is one.
     */
    fun loadConfiguration() {
        SdkConfigurationStore.read()?.let { setConfiguration(it) }
    }


}
