/*
 * Tracks the video player of a shown ad and sends the ad's params once the player is confirmed
 * unmuted. Event-bus subscriptions are the entry points: params arrive in one state flow, and the
 * player object is handed to the loader, whose callback fills the second flow. collectPlayerState
 * zips the two flows and takes the player's video URL when it has a non-file scheme. It then posts
 * an impression update and closes. Every failure path, block or close event goes through closeAd,
 * which releases everything and finishes the task.
 */
package p.haeg.adnetwork

import android.net.Uri
import com.appharbr.sdk.engine.AdBlockReason
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.zip

/**
 * Tracks the player of a shown ad: once the player reports that it is unmuted, its info is
 * combined with the ad params, the params are sent and the task finishes.
 */
class AdPlayerController internal constructor(
    private val scope: CoroutineScope,
    var eventBus: EventBus2?,
    private var playerMuter: AdLoader?
) : FinishOnceTask(), JsProvider {

    /**
     * Collection of the zipped flows; cancelled in releaseResources.
     */
    private var loadJob: Job? = null
    private val eventsData = mutableListOf<EventSubscription<*>>()

    /**
     * Both flows start at null and are set to null on release, so writes after release are dropped
     * by the safe calls and collectPlayerState closes instead of collecting.
     */
    private var paramsFlow: MutableStateFlow<AdMarkup?>? = MutableStateFlow(null)
    private var playerInfoFlow: MutableStateFlow<PlaybackResult?>? = MutableStateFlow(null)

    /**
     * A failure inside the flow collection is logged and then ends the task like any other close.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger2.logError(throwable)
        closeAd()
    }

    /**
     * Returns null, without starting the task, when the manager is idle, not initialized, or no
     * loader is present; otherwise registers the done callback and returns itself.
     */
    override fun create(onDoneCallback: () -> Unit): FinishOnceTask? {
        if (
            AppHarbrManager.isIdle()
            || !AppHarbrManager.getInitialized().get()
            || playerMuter == null
        ) {
            return null
        }
        super<FinishOnceTask>.create(onDoneCallback)
        return this
    }

    /**
     * Four subscriptions: params and player data feed the flows, while blocked and closed events
     * end the task.
     */
    override fun fillEventsData() {
        eventsData.add(
            EventSubscription<Any?>(
                AdEventType.ON_AD_PLAYER_DATA_READY,
                this::onPlayerDataReady
            )
        )
        eventsData.add(EventSubscription<AdMarkup>(AdEventType.ON_PARAMS_READY, this::onParamsReady))
        eventsData.add(EventSubscription<Array<AdBlockReason>>(AdEventType.ON_AD_BLOCKED, this::onAdBlocked))
        eventsData.add(EventSubscription<Any?>(AdEventType.ON_AD_CLOSED, this::onAdClosed))
    }

    override fun getEventsData(): MutableList<EventSubscription<*>> {
        return eventsData
    }

    private fun onAdBlocked(reasons: Array<AdBlockReason>) {
        closeAd()
    }

    private fun onAdClosed(screen: Any?) {
        closeAd()
    }

    fun onParamsReady(params: AdMarkup) {
        paramsFlow?.value = params
    }

    /**
     * The job is cancelled before the loader is destroyed, and every reference is nulled so that
     * late callbacks find nothing to act on.
     */
    override fun releaseResources() {
        loadJob?.cancel()
        loadJob = null
        playerMuter?.destroy()
        playerMuter = null
        paramsFlow = null
        playerInfoFlow = null
        eventBus = null
    }

    fun closeAd() {
        releaseResources()
        finish()
    }

    private fun onPlayerDataReady(player: Any?) {
        if (player == null) {
            closeAd()
            return
        }
        // A null result from loadAd closes at once; otherwise the callback posts the duration and
        // continues only for an unmuted player.
        playerMuter?.loadAd(player, object : PlaybackCallback {
            override fun onPlaybackResult(playerInfo: PlaybackResult?) {
                if (playerInfo == null) {
                    closeAd()
                } else {
                    eventBus?.post(AdEventType.ON_PLAYER_DURATION_READY, playerInfo.duration)
                    if (playerInfo.isMuted == VideoMuteState.UnMuted) {
                        collectPlayerState()
                        playerInfoFlow?.value = playerInfo
                    } else {
                        closeAd()
                    }
                }
            }
        }) ?: closeAd()
    }

    private fun collectPlayerState() {
        val params = paramsFlow
        val playerInfo = playerInfoFlow

        if (params == null || playerInfo == null) {
            closeAd()
        } else {
            // zip pairs the two flows' values in order. A pair with null params closes without
            // sending. The first pair with params sends them and calls closeAd, which cancels
            // loadJob, so ensureActive then throws and no later pair is handled.
            loadJob =
                params.zip(playerInfo) { enrichParams, playerData ->
                    if (enrichParams == null) {
                        closeAd()
                        return@zip
                    }
                    // The player's URL overrides the params URL only when checkVideoUrl accepts
                    // it.
                    playerData?.videoUrl?.takeIf { checkVideoUrl(it) }?.let { enrichParams.videoUrl = it }
                    emitParams(enrichParams)
                    closeAd()
                    loadJob?.ensureActive()
                }.launchIn(scope + exceptionHandler)
        }
    }
    private fun emitParams(params: AdMarkup) {
        // Launched in scope rather than under loadJob, so cancelling loadJob does not stop the
        // post.
        scope.launch(Dispatchers.IO) {
            EventBus.getInstance().post(ImpressionUpdateEvent(params))
        }
    }

    private fun checkVideoUrl(videoUrl: String?): Boolean {
        val scheme = videoUrl?.let { Uri.parse(it) }?.scheme ?: return false
        return scheme != "file"
    }

}
