package p.haeg.adnetwork

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Detects winner of LevelPlay mediation using listener event:
 * [com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener]
 *
 * @param scope Coroutine scope for launching coroutines. When null, [start] launches no detection.
 * @param callback Invoked with (AdInfo, flag); the flag is false for a detected winner and true
 *   when no winner was detected and the current AdInfo is passed instead.
 * @param timeoutForDetectorMS Overall timeout of [awaitShowingWithTimeout].
 */
internal class MediationWinnerDetector(
    private val scope: CoroutineScope?,
    private val callback: ((AdInfo?, Boolean) -> Unit)?,
    private val timeoutForDetectorMS:Long,
) {

    private var detectionJob: Job? = null
    private var currentAdInfo: AdInfo? = null
    @Volatile private var adNetworkName: String? = null
    private var cachedListeners: Set<NetworkInitializationListener>? = null

    private val listenerClassName =
        "com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener"

    private val exceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                currentAdInfo?.let { info ->
                    if (exception !is CancellationException) {
                        callback?.invoke(info, true)
                    }
                }
            }
        }

    /**
     * Starts winner detection for a LevelPlay ad. Uses [awaitShowingWithTimeout] when
     * the NetworkInitializationListener listener is available, otherwise invokes the callback
     * immediately with estimated result.
     */
    fun start(adInfo: AdInfo, showTimeout: Long) {
        detectionJob?.cancel()
        clearState()
        currentAdInfo = adInfo
        if (!ClassAvailability.isClassAvailable(listenerClassName)) {
            callback?.invoke(adInfo, true)
            return
        }
        detectionJob = scope?.launch(exceptionHandler) {
            val winnerFound = awaitShowingWithTimeout(showTimeout)
            if (!winnerFound) {
                ensureActive()
                detectWinner()
            }
        }
    }

    /**
     * Cancels winner detection and clears cached state.
     */
    fun cancel() {
        detectionJob?.cancel()
        clearState()
    }

    /**
     * Resets detector state (ad network name, cached listeners, current ad info).
     */
    fun clearState() {
        adNetworkName = null
        cachedListeners = null
        currentAdInfo = null
    }

    /**
     * Invokes callback with (adInfo, false) for a detected winner, or
     * with (currentAdInfo, true) when no winner was detected.
     */
    private fun notifyCallback(adInfo: AdInfo?) {
        val currentScope = scope ?: return
        currentScope.ensureActive()
        adInfo?.apply {
            adNetworkName = adNetwork
            callback?.invoke(this, false)
        } ?: kotlin.run {
            callback?.invoke(currentAdInfo, true)
        }
    }

    /**
     * Detects winner by evaluating registered listeners in LevelPlay mediation.
     * Active ad (SHOW/SHOWING status) wins first; otherwise uses highest LOADED revenue.
     * Invokes callback with AdInfo(winner data) when a winner is found, or with
     * (currentAdInfo, true) when no winner found.
     */
    fun detectWinner() {
        val listeners = loadListeners()
        if (listeners.isNullOrEmpty()) {
            val currentScope = scope ?: return
            currentScope.ensureActive()
            callback?.invoke(currentAdInfo, true)
            return
        }

        val loadedNetworks = mutableListOf<ImpressionData>()

        listeners.forEach { listener ->
            val status = IronSourceConfig.getInstance().toEnum(listener)

            if (status?.name in listOf("SHOW", "SHOWING")) {
                getImpressionFor(listener)?.let { impression ->
                    val adInfo = AdInfo(impression)
                    notifyCallback(adInfo)
                    return
                }
            } else if (status?.name == "LOADED") {
                getImpressionFor(listener)?.let { loadedNetworks.add(it) }
            }
        }

        addCurrentWinnerTo(loadedNetworks)

        val winner = loadedNetworks
            .filter { it.precision == "BID" }
            .ifEmpty { loadedNetworks.filter { it.precision == "RATE" } }
            .sortedBy { it.revenue }
            .lastOrNull()

        val finalWinner = pickWinner(
            loadedNetworks,
            winner
        )

        notifyCallback(finalWinner?.let { impression ->
            AdInfo(impression)
        })
    }

    /**
     * Returns cached LevelPlay listeners, or loads from mediation manager on first call.
     */
    private fun loadListeners(): Set<NetworkInitializationListener>? {
        if (cachedListeners == null) {
            val mediationManager = IronSourceConfig.getInstance().getSdkObject()
            cachedListeners = mediationManager?.let {
                ReflectiveSearch.collectInstances(
                    NetworkInitializationListener::class.java,
                    it,
                    6
                )
            }
        }
        return cachedListeners
    }

    /**
     * Polls listener states every [showTimeout] within [timeoutForDetectorMS].
     * Notifies callback and returns true when a SHOWING/SHOW listener matches the current auction;
     * returns false on timeout or when no listener is still loading.
     */
    suspend fun awaitShowingWithTimeout(
        showTimeout: Long,
    ): Boolean {
        var winnerNotified = false
        withTimeoutOrNull(timeoutForDetectorMS) {
            while (isActive) {
                scope?.ensureActive()
                delay(showTimeout)

                val adNetworkList = mutableListOf<LevelPlayAdDetails>()
                loadListeners()?.forEach { listener ->
                    val status = IronSourceConfig.getInstance().toEnum(listener)
                    status?.let {
                        adNetworkList.add(
                            LevelPlayAdDetails(it.name, listener)
                        )
                    }
                }

                val adNetworkListener =
                    adNetworkList.firstOrNull { it.status == "SHOWING" }?.adNetworkListener
                        ?: adNetworkList.firstOrNull { it.status == "SHOW" }?.adNetworkListener

                checkMultipleShowing(adNetworkList)

                adNetworkListener?.let { listener ->
                    val impression = toImpression(listener)

                    impression?.let {
                        if (it.auctionId == currentAdInfo?.auctionId) {
                            val adInfo = AdInfo(it)
                            notifyCallback(adInfo)
                            winnerNotified = true
                            return@withTimeoutOrNull
                        }
                    }
                }
                val adNetworkListenerReady = adNetworkList.filter { status ->
                    status.status == "LOADING" || status.status == "INIT_IN_PROGRESS"
                }
                if (adNetworkListenerReady.isEmpty()) break
            }
        }
        return winnerNotified
    }

    /**
     * Logs when more than one network listener has SHOWING or SHOW status simultaneously.
     */
    private fun checkMultipleShowing(adNetworkList: List<LevelPlayAdDetails>) {
        val showingList = adNetworkList.filter { it.status == "SHOWING" }
        if (showingList.size > 1) {
            logMultipleStatus("SHOWING", showingList)
        }
        val showList = adNetworkList.filter { it.status == "SHOW" }
        if (showList.size > 1) {
            logMultipleStatus("SHOW", showList)
        }
    }

    /**
     * Adds our LevelPlay mediation internal selected winner to the list of loaded networks during winner detection.
     */
    private fun addCurrentWinnerTo(loadedNetworks: MutableList<ImpressionData>) {
        (currentAdInfo)?.let {
            toImpression(it)?.let { impression ->
                loadedNetworks.add(impression)
            }
        }
    }

    /**
     * Extracts [ImpressionData] from an ad network data object (or AdInfo).
     */
    private fun toImpression(adNetworkData: Any?): ImpressionData? {
        return ReflectiveSearch.findByClass(ImpressionData::class.java, adNetworkData, 1)
    }

    private fun getImpressionFor(
        adNetworkListener: NetworkInitializationListener
    ): ImpressionData? {
        return toImpression(adNetworkListener)?.let { impression ->
            if (impression.auctionId == currentAdInfo?.auctionId) {
                impression
            } else {
                null
            }
        }
    }

    /**
     * Picks the final winner based on the list of loaded networks and the current winner.
     */
    private fun pickWinner(
        loadedNetworks: List<ImpressionData>,
        winner: ImpressionData?
    ): ImpressionData? {
        val unityAdsNetwork = loadedNetworks.firstOrNull { it.adNetwork == "unityads" }
        unityAdsNetwork ?: return winner

        if (unityAdsNetwork.revenue == winner?.revenue) {
            return unityAdsNetwork
        }

        return winner
    }

    /**
     * Logs when multiple ad network listeners have the same status, which may indicate
     * a mediation or ad network implementation problem.
     */
    private fun logMultipleStatus(
        status: String,
        adNetworkList: List<LevelPlayAdDetails>
    ) {
        val allImpressions =
            adNetworkList.map { toImpression(it.adNetworkListener) }
        ErrorReporter.report(
            ErrorCategory.LEVELPLAY_MEDIATION_PROBLEM,
            "We have unusual multiple enum status[$status] while detecting winner of LevelPlay mediation: $currentAdInfo",
            extraInfo = allImpressions.joinToString("\n")
        )
    }

    /**
     * Checks whether [result] comes from the detected winning network and reports the outcome.
     */
    @Synchronized
    fun validateWinner(result: AdInfo?): Boolean {
        val networkName = adNetworkName
        if (networkName.isNullOrBlank()) {
            return false
        }
        val validity = result?.adNetwork == adNetworkName
        result?.let { reportResult(validity, it) }
        return validity
    }

    private fun reportResult(validity: Boolean, adInfo: AdInfo) {
        CoroutineScopeHolder.defaultScope.launch(AdStatsTracker.exceptionHandler) {
            if (validity) {
                AdStatsTracker.refreshStats()
            } else {
                AdStatsTracker.recordAd(adInfo)
            }
        }
    }
}
