package io.privonor.wave

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.InterstitialAdapter
import io.privonor.wave.mediation.adapter.PreloadingAdAdapter
import io.privonor.wave.mediation.adapter.VideoRewardedAdapter
import io.privonor.wave.sdk.PrivonorAdListener
import io.privonor.wave.sdk.PrivonorAdShowListener
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor
import java.util.concurrent.ConcurrentHashMap

/**
 * Handles all ad processing.
 *
 * It requests an Ad from the backend (handled by the [adRepository]),
 * then it requests the intended adapter from the [adapterStateHolder],
 * and it loads the Ad from the adapter.
 *
 * It also holds all loaded Ads in memory so they can be retrieved by placement id.
 *
 *
 * The simplest flow looks like this:
 *
 * 1. An Ad is requested - [loadAd]
 * 2. If we have a saved Ad in our [sharedPref], we restore it and transition to `Retrieved`; otherwise the state transitions to `Requesting`.
 * 3. The [adRepository] is called to request an Ad from the backend.
 * 4. The retrieved Ad has to be loaded by a network adapter now. The state transitions to `Preparing`.
 * 5. The adapter returns the loaded Ad.
 * 6. The state transitions to `Ready`
 * 7. Someone checks if the Ad is ready - [isAdReady]
 * 8. Someone displays the Ad, or it expires - [showAd]
 * 9. The state transitions to `Idle`
 */
internal open class AdHandler(
    private val adRepository: AdRequestManager,
    private val adapterStateHolder: AdapterStateHolder,
    private val sentryReport: SentryReport,
    private val tcfPresentation: ConsentManager,
    private val adStateNotifier: AdEventDispatcher2,
    private val sharedPref: PreferenceStore
) {

    internal sealed class AdState2 {
        /**
         * Not loading or anything.
         */
        data object Idle : AdState2()

        /**
         * Waiting for the network request to finish.
         */
        data object Requesting : AdState2()

        /**
         * We have received a response from the backend - just before loading the Ad via an adapter.
         * This class also holds the required data for preparing the adapter.
         */
        data class Retrieved(
            val response: RetrievedAd,
            val mediationLoadConfiguration: MediationAdLoadConfiguration
        ) : AdState2()

        data object Preparing : AdState2()
        data class Ready(val response: RetrievedAd) : AdState2()
        data class Failed(val errorTag: String, val exception: Exception, val response: RequestAdResponse?) : AdState2()
    }

    /**
     * Placement id to its current ad state
     */
    internal val placementStates: ConcurrentHashMap<String, AdState2> = ConcurrentHashMap()

    /**
     * Placement id to set of everyone who wants to know about the completed load
     */
    private val placementListeners: MutableMap<String, MutableSet<PrivonorAdListener>> = mutableMapOf()

    private fun prepareAd(placementId: String) {
        val retrievedAdState = placementStates[placementId] as? AdState2.Retrieved ?: return
        val ad = retrievedAdState.response
        val mediationLoadConfiguration = retrievedAdState.mediationLoadConfiguration
        placementStates[placementId] = AdState2.Preparing
        val preloadingAdapter: PreloadingAdAdapter? = getPreloadingAdapter(ad)
        preloadingAdapter?.loadAd(
            ad.json,
            mediationLoadConfiguration,
            listener = object : TimeoutAdLoadListener(60000L) {
                override fun onLoadFailure(exception: AdapterAdLoadFailureException) {
                    placementStates[placementId] = AdState2.Failed("ERROR_HANDLE_LOAD_BY_ADAPTER", exception, ad.response)
                    loadAd(placementId, AdResponseMapper.toAdType(ad.response))
                }

                override fun onAdReady() {
                    sharedPref.putObject(DspKeyBuilder.retrievedAdKey(placementId), ad, RetrievedAd::class.java)
                    placementStates[placementId] = AdState2.Ready(ad)
                    loadAd(placementId, AdResponseMapper.toAdType(ad.response))
                }
            })

        if (preloadingAdapter != null) {
            return
        }
        placementStates[placementId] = AdState2.Failed(
            "INVALID_ADAPTER_STATE",
            TaggedException("Invalid adapter state on preparation"),
            ad.response
        )
        loadAd(placementId, AdResponseMapper.toAdType(ad.response))
    }

    private fun restoreRetrievedAd(placementId: String): Pair<RetrievedAd, MediationAdLoadConfiguration>? {
        val retrievedAdKey = DspKeyBuilder.retrievedAdKey(placementId)
        val ad = sharedPref.getObject(retrievedAdKey, RetrievedAd::class.java)
            ?.takeIf { it.isExpired.not() }
            ?: return null

        val pair = AdResponseMapper.toLoadConfiguration(ad.response, fromCache = true)
            ?.let { loadConfiguration -> ad to loadConfiguration }

        sharedPref.removeKeys(retrievedAdKey)
        return pair
    }

    private fun getPreloadingAdapter(ad: RetrievedAd): PreloadingAdAdapter? {
        val manifest = AdResponseMapper.toAdapterManifest(ad.response) ?: return null
        val adapter = adapterStateHolder.getAdapter(manifest, AdResponseMapper.toAdType(ad.response))
        return (adapter as? PreloadingAdAdapter)
    }

    fun isAdReady(placementId: String): Boolean {
        val retrievedAd = (placementStates[placementId] as? AdState2.Ready)?.response ?: return false
        return !retrievedAd.isExpired
    }

    /**
     * Releases the given [ad] in its adapter.
     */
    internal fun releaseAd(ad: RetrievedAd) {
        val preloadingAdapter = getPreloadingAdapter(ad)
        preloadingAdapter?.release(ad.json) ?: run {
            sentryReport.report(
                "INVALID_ADAPTER_STATE",
                TaggedException("Invalid adapter state on release"),
                ad.response
            )
        }
    }

    /**
     * Tries to load the ad and notifies the given [listener] when it's ready.
     */
    fun loadAdWithListener(placementId: String, adType: AdType, listener: PrivonorAdListener?) {

        if (listener != null) {
            synchronized(placementListeners) { placementListeners.addToMultiMap(placementId, listener) }
        }

        loadAd(placementId, adType)
    }

    /**
     * Loads the Ad from the backend before it gets loaded by the adapter.
     */
    private fun requestAd(placementId: String, adType: AdType) {
        if (placementStates[placementId] !is AdState2.Idle) {
            // Requesting or Retrieving already, don't interrupt
            return
        }

        adStateNotifier.notifyNewRequest(adType)
        placementStates[placementId] = AdState2.Requesting
        adRepository.requestAd(placementId, adType, BiddingLoadCallback(adType, this, placementId))
    }

    /**
     * Stores the failed request for [placementId] and continues the load flow with it.
     */
    internal fun onRequestAdFailure(
        placementId: String,
        adType: AdType,
        errorTag: String,
        exception: Exception,
        response: RequestAdResponse? = null
    ) {
        placementStates[placementId] = AdState2.Failed(errorTag, exception, response)
        loadAd(placementId, adType)
    }

    /**
     * Notifies placement listeners about load complete.
     */
    private fun notifyListenersComplete(placementId: String) {
        val listeners = synchronized(placementListeners) { placementListeners.remove(placementId) }
        listeners?.forEach { listener ->
            uiExecutor { listener.onComplete(placementId) }
        }
    }

    /**
     * Notifies placement listeners about load failure and reports the failure to Sentry if it's not ignored.
     */
    private fun notifyRequestFailure(
        placementId: String,
        errorTag: String,
        exception: Exception,
        response: RequestAdResponse?
    ) {
        if (!ExceptionFilter.isIgnored(exception)) {
            sentryReport.report(errorTag, exception, response)
        }

        val listeners = synchronized(placementListeners) { placementListeners.remove(placementId) }
        listeners?.forEach { listener ->
            uiExecutor { listener.onError(exception) }
        }
    }

    /**
     * Loads either a cached [RetrievedAd] or requests one by backend.
     */
    internal fun loadAd(placementId: String, adType: AdType) {
        val state = placementStates.getOrPut(placementId) { AdState2.Idle }

        when {
            state == AdState2.Idle -> {
                restoreRetrievedAd(placementId)?.let { (ad, config) ->
                    placementStates[placementId] = AdState2.Retrieved(ad, config)
                    loadAd(placementId, adType)
                } ?: requestAd(placementId, adType)
            }
            state == AdState2.Requesting -> {
                Logger.log("AdHandler#loadAd: ignored due to 'Requesting' state")
                return
            }
            state is AdState2.Retrieved -> prepareAd(placementId)
            state is AdState2.Preparing -> {
                Logger.log("AdHandler#loadAd: ignored due to 'Preparing' state")
                return
            }
            state is AdState2.Ready -> when {
                state.response.isExpired.not() -> notifyListenersComplete(placementId)
                else -> {
                    placementStates.remove(placementId)
                    releaseAd(state.response)
                    loadAd(placementId, adType)
                }
            }
            state is AdState2.Failed -> {
                placementStates.remove(placementId)
                with(state) { notifyRequestFailure(placementId, errorTag, exception, response) }
            }
        }
    }

    /**
     * Shows the given [ad] with its adapter.
     */
    private fun showAdInternal(activity: Activity, ad: RetrievedAd, listener: PrivonorAdShowListener?) {
        sharedPref.removeKeys(DspKeyBuilder.retrievedAdKey(ad.response.placement.id))
        placementStates[ad.response.placement.id] = AdState2.Idle

        if (ad.isExpired) {
            releaseAd(ad)
            listener?.onAdExpired()
            listener?.onError(TaggedException("Ad has expired"))
            return
        }

        adStateNotifier.notifyShowInit(ad)

        val preloadingAdapter = getPreloadingAdapter(ad)

        if (preloadingAdapter != null) {
            when (AdResponseMapper.toAdType(ad.response)) {
                AdType.VIDEO_REWARDED -> showRewarded(activity, ad, preloadingAdapter as? VideoRewardedAdapter, listener as? PrivonorRewardedAdShowListener)
                AdType.INTERSTITIAL -> showInterstitial(activity, ad, preloadingAdapter as? InterstitialAdapter, listener)
                else -> {}
            }
        } else {
            val id = "INVALID_ADAPTER_STATE"
            val exception = TaggedException("Invalid adapter state on show")
            sentryReport.report(id, exception, ad.response)
            uiExecutor {
                listener?.onError(exception)
            }
        }
    }

    fun showAd(activity: Activity, placementId: String, adType: AdType, listener: PrivonorAdShowListener?) {

        if (!NetworkConnectivity.isNetworkConnected(activity)) {
            uiExecutor(NoInternetShowError(listener))
            return
        }

        val retrievedAd = (placementStates[placementId] as? AdState2.Ready)?.response

        if (retrievedAd == null) {
            uiExecutor(AdNotAvailableShowError(listener))
            return
        }

        if (adType != AdResponseMapper.toAdType(retrievedAd.response)) {
            uiExecutor(InvalidAdTypeShowError(listener, retrievedAd))
            return
        }

        tcfPresentation.showConsent(activity) {
            showAdInternal(activity, retrievedAd, listener)
        }
    }

    private fun showInterstitial(
        activity: Activity,
        ad: RetrievedAd,
        adapter: InterstitialAdapter?,
        listener: PrivonorAdShowListener?
    ) {
        adapter?.showAd(
            ad.json,
            activity,
            InterstitialShowTask(ad, listener, this, adStateNotifier, sentryReport)
        )
    }

    private fun showRewarded(
        activity: Activity,
        ad: RetrievedAd,
        adapter: VideoRewardedAdapter?,
        listener: PrivonorRewardedAdShowListener?
    ) {
        adapter?.showAd(
            ad.json,
            activity,
            RewardedShowTask(ad, listener, this, adStateNotifier, sentryReport)
        )
    }

    private abstract class TimeoutAdLoadListener(timeoutMillis: Long) : MediationAdLoadListener.Preloading {
        private var active: Boolean = true

        init {
            cpuExecutor(timeoutMillis) {
                onAdLoadFailed(AdapterAdLoadFailureException.Timeout)
            }
        }

        abstract fun onLoadFailure(exception: AdapterAdLoadFailureException)
        abstract fun onAdReady()

        final override fun onAdLoadFailed(exception: AdapterAdLoadFailureException) {
            synchronized(this) {
                if (isActive().not()) {
                    return
                }
                deactivate()
            }
            onLoadFailure(exception)
        }

        fun isActive() = active
        fun deactivate() { active = false }

        final override fun onAdLoaded() {
            synchronized(this) {
                if (isActive().not()) {
                    return
                }
                deactivate()
            }
            onAdReady()
        }

    }
}
