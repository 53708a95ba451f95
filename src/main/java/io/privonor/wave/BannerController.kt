package io.privonor.wave

import android.app.Activity
import android.view.View
import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.BannerAdapter
import io.privonor.wave.sdk.PrivonorBannerConfig
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.sdk.banner.ui.PrivonorBannerLayout
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor
import java.util.concurrent.ConcurrentHashMap

internal open class BannerController(
    private val adRepository: AdRequestManager,
    private val adapterStateHolder: AdapterStateHolder,
    private val sentryReport: SentryReport,
    private val bannerDrawer: BannerContainerManager,
    private val adStateNotifier: AdEventDispatcher2,
    private val sharedPref: PreferenceStore,
    private val refresher: KeyedDebouncer,
    activityLifecycleNotifier: ActivityLifecycleNotifier,
) {

    protected val states = ConcurrentHashMap<String, BannerState>()

    protected val listeners = mutableMapOf<String, PrivonorBannerAdListener>()
    protected val configs = mutableMapOf<String, PrivonorBannerConfig>()

    private val pendingShows = mutableMapOf<String, Boolean>()
    private val loadedAds = mutableMapOf<String, RetrievedAd>()
    private val visiblePlacements = mutableSetOf<String>()
    private val holdPlacements = mutableSetOf<String>()
    private val suspendedAds = mutableMapOf<String, RetrievedAd>()

    companion object

    protected abstract class BannerState private constructor(
        val activity: Activity,
        val isRefreshing: Boolean,
    ) {

        class IdleState(activity: Activity) : BannerState(activity, false)

        class LoadingState(
            activity: Activity,
            isRefreshing: Boolean = false,
        ) : BannerState(activity, isRefreshing)

        class LoadedState(
            activity: Activity,
            val retrievedAd: RetrievedAd,
            val banner: MediationAdLoadConfiguration.Banner,
            isRefreshing: Boolean = false,
        ) : BannerState(activity, isRefreshing)

        class ShownState(
            activity: Activity,
            val retrievedAd: RetrievedAd,
            val view: View,
            isRefreshing: Boolean,
        ) : BannerState(activity, isRefreshing)

        class FailedState(
            activity: Activity,
            val errorTag: String,
            val exception: Exception,
            isRefreshing: Boolean,
            val response: RequestAdResponse?,
        ) : BannerState(activity, isRefreshing)

    }

    init {
        activityLifecycleNotifier.addCallback(object : ActivityLifecycleObserver {

            override fun onActivityDestroyed(activity: Activity) {
                states
                    .filter { (_, state) -> state.activity == activity }
                    .forEach { (placementId, _) ->
                        removePlacement(placementId)
                    }
            }

            override fun onActivityPaused(activity: Activity) {
                states
                    .filter { (_, state) -> state.activity == activity }
                    .forEach { (placementId, _) ->
                        visiblePlacements += placementId
                        loadedAds[placementId]?.let { adStateNotifier.notifyPause(it) }
                    }
            }

            override fun onActivityResumed(activity: Activity) {
                states
                    .filter { (_, state) -> state.activity == activity }
                    .forEach { (placementId, _) ->
                        visiblePlacements -= placementId
                        loadedAds[placementId]?.let { adStateNotifier.notifyResume(it) }

                        tryScheduleRefresh(placementId)
                    }
            }
        })
    }

    fun loadBanner(
        activity: Activity,
        placementId: String,
        config: PrivonorBannerConfig,
        listener: PrivonorBannerAdListener?,
    ) {
        if (listener != null) {
            listeners[placementId] = listener
        }
        configs[placementId] = config

        if (states.containsKey(placementId)) {
            return
        }
        states[placementId] = BannerState.IdleState(activity)
        setState(placementId, BannerState.LoadingState(activity))
    }

    /**
     * Loads a banner ad and registers the given container for drawing it.
     *
     * @param activity The activity hosting the layout.
     * @param placementId Unique placement identifier for the ad unit.
     * @param config Ad configuration parameters.
     * @param container The layout where the banner view will be rendered.
     * @param listener Listener for banner lifecycle and interaction events.
     */
    fun showBannerInLayout(
        activity: Activity,
        placementId: String,
        config: PrivonorBannerConfig,
        container: PrivonorBannerLayout,
        listener: PrivonorBannerAdListener,
    ) {
        bannerDrawer.registerBanner(placementId, container)
        // A banner layout shows its ad as soon as it is loaded
        pendingShows[placementId] = true
        loadBanner(activity, placementId, config, listener)
    }

    protected fun setState(placementId: String, newState: BannerState) {
        Logger.d("Banner load proceed called with state: ${newState::class.java.simpleName}, refreshing: ${newState.isRefreshing}")
        if (isNotTracked(placementId)) {
            return
        }
        states[placementId] = newState
        when (newState) {
            is BannerState.IdleState -> setState(placementId, BannerState.LoadingState(newState.activity))

            is BannerState.LoadingState -> {
                if (newState.isRefreshing) {
                    requestAd(placementId)
                } else {
                    restoreSavedAd(placementId)
                        ?.let { (ad, banner) ->
                            setState(placementId, BannerState.LoadedState(newState.activity, ad, banner))
                        }
                        ?: requestAd(placementId)
                }
            }

            is BannerState.LoadedState -> prepareAdapter(placementId)
            is BannerState.ShownState -> when (newState.retrievedAd.isExpired) {
                true -> {
                    destroyAd(newState.retrievedAd)
                    setState(
                        placementId,
                        BannerState.LoadingState(newState.activity, newState.isRefreshing)
                    )
                }

                false -> {
                    notifyRefreshed(placementId)
                    val hasPendingShow = pendingShows[placementId] == true
                    if (hasPendingShow) {
                        pendingShows[placementId] = false
                        resume(placementId)
                    }
                }
            }

            is BannerState.FailedState -> {
                onLoadFailed(placementId, newState.errorTag, newState.exception, newState.response)
                if (newState.isRefreshing) {
                    setState(
                        placementId,
                        BannerState.LoadingState(newState.activity, true)
                    )
                } else {
                    removePlacement(placementId)
                }
            }
        }
    }

    /**
     * Shows the banner of the placement, restoring a suspended ad if there is one.
     */
    fun resume(placementId: String) {
        when (val suspendedState = suspendedAds.remove(placementId)) {
            null -> {
                if (!isRefreshing(placementId)) {
                    showBanner(placementId)
                }
            }

            else -> {
                loadedAds[placementId] = suspendedState
                bannerDrawer.showBanner(placementId)
                tryScheduleRefresh(placementId)
            }
        }
    }

    private fun showBanner(placementId: String) {
        val currentState = states[placementId] ?: return
        Logger.d("Banner show called with state: ${currentState::class.java.simpleName}, refreshing: ${currentState.isRefreshing}")

        if (isRefreshBlocked(placementId)) {
            return
        }

        scheduleRefresh(placementId)
        when (currentState) {
            is BannerState.ShownState -> {
                sharedPref.removeKeys(DspKeyBuilder.retrievedAdKey(currentState.retrievedAd.response.placement.id))
                cpuExecutor {
                    setState(placementId, BannerState.LoadingState(currentState.activity, true))
                }

                if (currentState.retrievedAd.isExpired) {
                    return
                }

                adStateNotifier.notifyShowInit(currentState.retrievedAd)
                loadedAds[placementId]?.let { previousAd ->
                    adStateNotifier.notifyCompletion(previousAd)
                    destroyAd(previousAd)
                }
                loadedAds[placementId] = currentState.retrievedAd

                bannerDrawer.attachBanner(
                    placementId = placementId,
                    activity = currentState.activity,
                    view = currentState.view,
                    config = configs[placementId] ?: PrivonorBannerConfig()
                )
            }

            else -> {
                // Remember the show request until the ad has been loaded
                if (!currentState.isRefreshing) {
                    pendingShows[placementId] = true
                }
            }
        }
    }

    private fun requestAd(placementId: String) {
        val loadingState = states[placementId] as? BannerState.LoadingState ?: return
        adStateNotifier.notifyNewRequest(AdType.BANNER)
        adRepository.requestAd(
            placementId = placementId,
            adType = AdType.BANNER,
            listener = object : AdRequestCallback {
                override fun onSuccess(response: RequestAdResponse) {
                    val responseType = AdResponseMapper.toAdType(response)
                    if (AdType.BANNER != responseType) {
                        reportFailure(
                            placementId = placementId,
                            state = loadingState,
                            errorTag = "INVALID_LOAD_AD_PLACEMENT",
                            exception = TaggedException("Received placement type does not match the requested type: ${AdType.BANNER}"),
                            response = response,
                        )
                        return
                    }

                    (AdResponseMapper.toLoadConfiguration(response, configs[placementId]?.bannerSize) as? MediationAdLoadConfiguration.Banner)
                        ?.let { params ->
                            setState(
                                placementId,
                                BannerState.LoadedState(
                                    activity = loadingState.activity,
                                    retrievedAd = RetrievedAd(response, DateTimeUtils.nowMillis()),
                                    banner = params,
                                    isRefreshing = loadingState.isRefreshing,
                                )
                            )
                        }
                        ?: reportFailure(
                            placementId = placementId,
                            state = loadingState,
                            errorTag = "MISSING_ADVANCED_BIDDING_PLACEMENT",
                            exception = TaggedException("Missing advanced bidding parameters for (${AdResponseMapper.getAdvancedBidding(response)})"),
                            response = response,
                        )
                }

                override fun onFailure(exception: Exception) {
                    reportFailure(
                        placementId = placementId,
                        state = loadingState,
                        errorTag = "UNKNOWN_LOAD_AD_ERROR",
                        exception = TaggedException("Error Loading Ad", exception),
                        response = null,
                    )
                }
            },
            config = configs[placementId],
        )
    }

    private fun prepareAdapter(placementId: String) {
        val state = states[placementId] as? BannerState.LoadedState ?: return
        state.retrievedAd
            .let { getAdapter(it) }
            ?.loadAd(
                placementId = state.retrievedAd.json,
                config = state.banner,
                activity = state.activity,
                listener = object : TimeoutLoadListener(60_000L) {
                    override fun handleFailure(exception: AdapterAdLoadFailureException) {
                        setState(
                            placementId,
                            BannerState.FailedState(
                                activity = state.activity,
                                errorTag = "ERROR_HANDLE_LOAD_BY_ADAPTER",
                                exception = exception,
                                isRefreshing = state.isRefreshing,
                                state.retrievedAd.response,
                            )
                        )
                    }

                    override fun onCustomEvent(
                        label: String,
                        trackingUrls: List<String>,
                        extras: Map<String, String>
                    ) {
                        adStateNotifier.notifyCustomEvent(
                            CustomEventData(
                                ad = state.retrievedAd,
                                label = label,
                                trackingUrls = trackingUrls,
                                extras = extras
                            )
                        )
                    }

                    override fun handleLoaded(view: View) {
                        sharedPref.putObject(
                            DspKeyBuilder.retrievedAdKey(placementId),
                            state.retrievedAd,
                            RetrievedAd::class.java
                        )

                        setState(
                            placementId,
                            BannerState.ShownState(
                                activity = state.activity,
                                retrievedAd = state.retrievedAd,
                                view = view,
                                isRefreshing = state.isRefreshing
                            )
                        )
                    }

                    override fun onAdShown() {
                        adStateNotifier.notifySuccessfulShow(state.retrievedAd)
                        listeners[placementId]?.let { listener -> uiExecutor(BannerShownRunnable(listener)) }
                    }

                    override fun onAdClicked() {
                        adStateNotifier.notifyClick(state.retrievedAd)
                    }

                }
            )
            ?: setState(
                placementId,
                BannerState.FailedState(
                    activity = state.activity,
                    errorTag = "INVALID_ADAPTER_STATE",
                    TaggedException("Invalid adapter state on preparation"),
                    isRefreshing = state.isRefreshing,
                    state.retrievedAd.response,
                )
            )

    }

    private fun notifyRefreshed(placementId: String) {
        listeners[placementId]?.let { listener ->
            uiExecutor(BannerLoadedRunnable(listener))
        }
    }

    private fun onLoadFailed(
        placementId: String,
        errorTag: String,
        exception: Exception,
        adResponse: RequestAdResponse?
    ) {
        if (!ExceptionFilter.isIgnored(exception))
            sentryReport.report(errorTag, exception, adResponse)
        listeners[placementId]?.let { uiExecutor(BannerLoadFailedRunnable(it, exception)) }
    }

    private fun restoreSavedAd(placementId: String): Pair<RetrievedAd, MediationAdLoadConfiguration.Banner>? {
        val key = DspKeyBuilder.retrievedAdKey(placementId)
        return sharedPref.getObject(key, RetrievedAd::class.java)
            ?.takeIf { !it.isExpired }
            ?.let { ad ->
                val adLoadConfiguration = AdResponseMapper.toLoadConfiguration(
                    response = ad.response,
                    size = configs[placementId]?.bannerSize,
                    fromCache = true
                ) as? MediationAdLoadConfiguration.Banner

                val restored = adLoadConfiguration?.let { ad to it }
                sharedPref.removeKeys(key)
                restored
            }
    }

    private fun isNotTracked(placementId: String): Boolean {
        return !states.containsKey(placementId)
    }

    private fun getAdapter(ad: RetrievedAd): BannerAdapter? {
        return AdResponseMapper.toAdapterManifest(ad.response)
            ?.let { manifest ->
                adapterStateHolder.getAdapter(manifest, AdType.BANNER)
            } as? BannerAdapter
    }

    private fun isRefreshing(placementId: String): Boolean {
        val state = states[placementId]
        return state?.isRefreshing == true
    }

    private fun scheduleRefresh(placementId: String) {
        val ad = (states[placementId] as? BannerState.ShownState)?.retrievedAd ?: loadedAds[placementId]
        val refreshRate = ad?.response?.banner_refresh_rate_seconds ?: 60L
        refresher.debounce(placementId, refreshRate.toLong() * 1_000L) {
            showBanner(placementId)
        }
    }

    private fun isRefreshBlocked(placementId: String) =
        isRefreshing(placementId) && isHeld(placementId)

    // Paused, held or suspended placements
    private fun isHeld(placementId: String) =
        visiblePlacements.contains(placementId) || placementId in holdPlacements || placementId in suspendedAds

    private fun tryScheduleRefresh(placementId: String) {
        if (isRefreshBlocked(placementId)) {
            return
        }
        scheduleRefresh(placementId)
    }

    private fun destroyAd(ad: RetrievedAd) {
        getAdapter(ad)
            ?.destroy(ad.json)
            ?: sentryReport.report(
                "INVALID_ADAPTER_STATE",
                TaggedException("Invalid adapter state on banner destroy"),
                ad.response
            )
    }

    private abstract class TimeoutLoadListener(
        timeout: Long,
    ) : MediationAdLoadListener.Banner {

        private var isActive: Boolean = true

        init {
            cpuExecutor(timeout) {
                onAdLoadFailed(AdapterAdLoadFailureException.Timeout)
            }
        }

        final override fun onAdLoadFailed(exception: AdapterAdLoadFailureException) {
            synchronized(this) {
                if (!this.isActive) {
                    return
                }
                isActive = false
            }
            handleFailure(exception)
        }

        abstract fun handleFailure(exception: AdapterAdLoadFailureException)

        final override fun onAdLoaded(view: View) {
            synchronized(this) {
                if (!this.isActive) {
                    return
                }
                isActive = false
            }
            handleLoaded(view)
        }

        abstract fun handleLoaded(view: View)
    }

    fun addHold(placementId: String) {
        holdPlacements.add(placementId)
    }

    fun releaseHold(placementId: String) {
        val isRemoved = holdPlacements.remove(placementId)
        if (isRemoved) {
            tryScheduleRefresh(placementId)
        }
    }

    fun destroy(placementId: String) {
        removePlacement(placementId)
    }

    private fun removePlacement(placementId: String) {
        loadedAds.remove(placementId)?.let { ad ->
            adStateNotifier.notifyCompletion(ad)
            destroyAd(ad)
        }
        states.remove(placementId)
        configs.remove(placementId)
        listeners.remove(placementId)?.let { listener -> uiExecutor(BannerDismissedRunnable(listener)) }
        holdPlacements.remove(placementId)
        visiblePlacements.remove(placementId)
        suspendedAds.remove(placementId)
        bannerDrawer.removeBanner(placementId)
    }

    private fun reportFailure(
        placementId: String,
        state: BannerState.LoadingState,
        errorTag: String,
        exception: TaggedException,
        response: RequestAdResponse?,
    ) {
        setState(
            placementId,
            BannerState.FailedState(
                activity = state.activity,
                errorTag = errorTag,
                exception = exception,
                isRefreshing = state.isRefreshing,
                response = response,
            )
        )
    }

    fun suspendPlacement(placementId: String) {
        loadedAds.remove(placementId)
            ?.let { ad ->
                suspendedAds[placementId] = ad
                bannerDrawer.pauseBanner(placementId)
                adStateNotifier.notifyHide(ad)
            }
    }

    // The listener's notifications, as function objects that the UI executor runs later.
    private class BannerLoadedRunnable(
        val listener: PrivonorBannerAdListener,
    ) : () -> Unit {
        fun notifyAdLoaded() {
            listener.onBannerAdLoaded()
        }

        override fun invoke() = notifyAdLoaded()
    }

    /**
     * The exception is fixed when the wrapper is created and passed unchanged to
     * onBannerAdLoadFailed.
     */
    private class BannerLoadFailedRunnable(
        val listener: PrivonorBannerAdListener,
        private val exception: Exception,
    ) : () -> Unit {
        fun notifyAdLoadFailed() {
            listener.onBannerAdLoadFailed(exception)
        }

        override fun invoke() = notifyAdLoadFailed()
    }

    private class BannerShownRunnable(
        val listener: PrivonorBannerAdListener,
    ) : () -> Unit {
        fun notifyAdShown() {
            listener.onBannerAdShown()
        }

        override fun invoke() = notifyAdShown()
    }

    private class BannerDismissedRunnable(
        val listener: PrivonorBannerAdListener,
    ) : () -> Unit {
        fun notifyAdDismissed() {
            listener.onBannerAdDismissed()
        }

        override fun invoke() = notifyAdDismissed()
    }
}
