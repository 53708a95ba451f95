/*
 * Drives one fullscreen ad screen for the ad id it is given, turning view callbacks such as shows,
 * clicks, closes, video milestones and touches into tracking, click and lifecycle dispatches on
 * AdEventRegistry, and publishing ad data, URLs, errors and readiness as LiveData for the UI. The
 * constructor registers a URL handler and looks the ad up in FullscreenAdStore, both on
 * cpuExecutor; until the ad is stored in currentAd, most methods do nothing. Registry calls run on
 * cpuExecutor, while the once-only flags are plain fields. onCleared removes the handler that the
 * constructor added.
 */
package io.privonor.wave

import android.app.Application
import android.graphics.PointF
import android.net.Uri
import android.webkit.URLUtil
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.api.shared.orientation.v1.Orientation
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastPlayer
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent
import io.privonor.wave.dsp.domain.fullscreen.vast.VastTrackingEvent
import io.privonor.wave.threading.cpuExecutor
import java.util.concurrent.atomic.AtomicReference

internal class AdViewModel(
    val app: Application,
    private val adId: String,
    private val adsHolder: FullscreenAdStore,
    private val adStateNotifier: AdEventRegistry,
    private val tcfRepository: TcfRepository,
    private val deviceUtil: DeviceInfoProvider2,
    val viewScheduler: ViewScheduler = ViewScheduler(),
    private val sentry: SentryReport,
    private val stateHandler: FullscreenController,
) : AndroidViewModel(app),
    FullscreenController by stateHandler,
    SentryReport by sentry,
    StringCallback {
    /**
     * Written by fetchAd on the executor and read from the UI thread through currentAdState, so an
     * atomic reference holds it.
     */
    private val currentAd = AtomicReference<FullscreenAd?>()
    private val adLiveData = MutableLiveData<FullscreenAd?>()
    private val urlEvents = MultiOwnerLiveData<String>()
    private val overlayEvents = MultiOwnerLiveData<Unit>()
    private val refreshEvents = MultiOwnerLiveData<Unit>()
    private val errorEvents = MutableLiveData<Boolean>()
    /**
     * Starts as true and stays so until refreshReadyState posts a computed value.
     */
    private val readyEvents = MutableLiveData(true)

    /**
     * The density is read only when the rects are first used.
     */
    val viewParams: AdViewRects by lazy { AdViewRects(app.resources.displayMetrics.density) }

    val adData: LiveData<FullscreenAd?> = adLiveData
    val urlLiveData: LiveData<String> = urlEvents
    val overlayData: LiveData<Unit> = overlayEvents
    /**
     * Carries the signals from refresh(), not from preloadAd, which feeds overlayData.
     */
    val overlayLiveData: LiveData<Unit> = refreshEvents
    val errorLiveData: LiveData<Boolean> = errorEvents
    val readyLiveData: LiveData<Boolean> = readyEvents

    /**
     * Registration and lookup are both posted to cpuExecutor, so neither has finished when the
     * constructor returns; observers get the ad later through adData.
     */
    init {
        loadAd()
        dismiss()
        fetchAd()
    }

    val currentAdState: FullscreenAd?
        get() = currentAd.get()

    /**
     * Makes sure dispatchAdLoaded is sent at most once for this view model, whichever of
     * startMraid or a playing VAST event comes first.
     */
    private var adShownNotified = false

    /**
     * Set by a click on an ad with a click redirect and cleared only in resume(), so further
     * clicks are dropped while the redirect is out.
     */
    private var clickInProgress = false

    /**
     * Once set by loopVast, nothing shown resets it, so quartile milestones stop for good.
     */
    private var looping = false

    /**
     * Keeps the reward dispatch to a single send even if preloadAd runs several times.
     */
    private var rewarded = false


    private fun loadAd() {
        cpuExecutor {
            // URLs the registry sends back for this ad id go to urlLiveData; null values are
            // dropped.
            adStateNotifier.addAdValueHandler(adId) { url -> url?.let { publishUrl(it) } }
        }
    }

    private fun fetchAd() {
        cpuExecutor {
            val ad = adsHolder.getAd(adId)
            if (ad != null) {
                currentAd.set(ad)
                adLiveData.postValue(ad)
            } else {
                val e =
                    IllegalArgumentException("Unable to get ad data with the provided id")
                // A missing ad is signalled both to the UI and to the registry, with the same
                // exception going to the registry.
                errorEvents.postValue(true)
                adStateNotifier.dispatchAdFailed(adId, e)
            }
        }
    }

    fun refreshReadyState() {
        cpuExecutor {
            // Ready is true only when both checks pass, so a state where TCF does not apply posts
            // false.
            val ready = tcfRepository.isTcfApplies() && tcfRepository.hasValidConsent()
            readyEvents.postValue(ready)
        }
    }

    fun trackUrl(url: String) {
        trackClick(url = url, trackingUrls = listOf(url))
    }

    fun reportLaunchFailure(url: String) {
        cpuExecutor {
            val error = TaggedException("Unable to launch url")
            // The URL key is put first, so a tracking param with the same key would replace it.
            val params = buildMap {
                put("privonor.url", url)
                putAll(currentAdState?.trackingParams ?: emptyMap())
            }
            report(
                "UNABLE_TO_LAUNCH_URL",
                error,
                extras = params
            )
        }
    }

    fun reportRenderProcessGone(reason: String) {
        cpuExecutor {
            val error = TaggedException("Webview Render process is gone with reason: $reason")
            val params = currentAdState?.trackingParams ?: emptyMap()
            report("WEBVIEW_RENDER_PROCESS_GONE", error, extras = params)
        }
    }

    fun hasClickThrough(): Boolean {
        return currentAdState?.installPrompt != null
    }

    fun hasCompanion(): Boolean {
        return (currentAdState as? FullscreenAd.Vast)?.vastContent?.companion != null
    }

    fun refresh() {
        refreshEvents.notifyChanged()
    }

    fun startMraid() = (currentAdState as? FullscreenAd.MRAID)?.let { ad ->
        notifyAdShown()
        trackEvent(ad, "START")
    }

    /** Ends the ad: a rewarded ad that reached its end rewards the user once, then the screen closes. */
    fun preloadAd() = currentAdState?.let { ad ->
        if (ad.isRewarded && !rewarded) {
            rewarded = true
            cpuExecutor { adStateNotifier.dispatchAdRewarded(ad) }
        }
        overlayEvents.postNotify()
    }

    /**
     * Returns null, with nothing tracked, when the ad is not VAST or has no companion.
     */
    fun trackCompanionClick(url: String? = null) =
        (currentAdState as? FullscreenAd.Vast)?.vastContent?.companion?.let { companion ->
            val cmpTracking = companion.clickTracking.toMutableSet()
            url?.takeIf(URLUtil::isValidUrl)?.let(cmpTracking::add)

            // The companion's own click-through wins; the passed URL is the target only when there
            // is none.
            val resolvedUrl = companion.clickThrough ?: url
            trackClick(url = resolvedUrl, trackingUrls = cmpTracking.toList())
        }

    /**
     * Reopens clicks that were locked by a click redirect before sending RESUME.
     */
    fun resume() = currentAdState?.let {
        clickInProgress = false
        trackEvent(it, "RESUME", deviceSizeExtras)
    }

    fun pause() = currentAdState?.let {
        trackEvent(it, "PAUSE", deviceSizeExtras)
    }

    fun notifyAdShown() = currentAdState?.let {
        if (!adShownNotified) {
            adShownNotified = true
            cpuExecutor { adStateNotifier.dispatchAdLoaded(it) }
        }
    }

    fun onShow(type: ViewState) = currentAdState?.let { ad ->
        if (type != NoState) {
            trackEvent(ad, "SHOW", mapOf("EXTRA_LOCATION" to type.location.name))
        }
        when (type) {
            MainViewState -> trackCreativeView(ad, type.location)
            CompanionViewState -> (ad as? FullscreenAd.Vast)?.vastContent?.companion?.let { cmp ->
                trackCreativeView(
                    ad,
                    type.location,
                    cmp.eventTracking[VastTrackingEvent.CREATIVE_VIEW] ?: emptySet()
                )
            }
            else -> Unit
        }
    }

    fun skip() {
        trackVastEvent(VastTrackingEvent.SKIP, startPlayback = false)
    }

    fun loopVast() = (currentAdState as? FullscreenAd.Vast)?.let {
        looping = true
        trackEvent(it, "LOOP")
    }

    /**
     * Despite the name, this sends the ad-requested dispatch and does not close anything itself.
     */
    fun dismissAd() = currentAdState?.let {
        cpuExecutor { adStateNotifier.dispatchAdRequested(it) }
    }

    private val deviceSizeExtras: Map<String, String>
        get() {
            // Read on each access, so the values follow the current screen size.
            val (screenWidth, screenHeight) = deviceUtil.getScreenSize()
            return mapOf(
                "EXTRA_DEVICE_WIDTH" to screenWidth.toString(),
                "EXTRA_DEVICE_HEIGHT" to screenHeight.toString(),
            )
        }

    /**
     * Returns a delay in milliseconds for the close control: for example a companion state with an
     * HTML VAST companion gives 1000, the same state with a different companion gives null from
     * takeIf and so 0, and a main view gives 1000 only for MRAID.
     */
    fun getCloseDelay(): Int {
        val ad = currentAdState ?: return 0

        return when (callback) {
            CompanionViewState -> 1000.takeIf {
                ad is FullscreenAd.Vast && ad.vastContent.companion is VastContent.Companion.Html
            }

            MainViewState -> 1000.takeIf { ad is FullscreenAd.MRAID }

            AdStateUnknown, NoState -> 0
        } ?: 0
    }

    override fun onCleared() {
        adStateNotifier.removeAdValueHandler(adId)
        super.onCleared()
    }

    private fun getClickExtras(type: TrackRequest.Extras.Click.Location? = null): Map<String, String> {
        // Anything other than landscape, including an undefined orientation, is reported as
        // portrait.
        val orientation = (
                if (app.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
                    Orientation.LANDSCAPE
                else Orientation.PORTRAIT).name
        // Touch coordinates come from startPoint and close coordinates from endPoint, both owned
        // by the delegated controller; the location falls back to the controller's current state.
        return mapOf(
            "EXTRA_ORIENTATION" to orientation,
            "EXTRA_TOUCH_X" to startPoint.x.toString(),
            "EXTRA_TOUCH_Y" to startPoint.y.toString(),
            "EXTRA_CLOSE_X" to endPoint.x.toString(),
            "EXTRA_CLOSE_Y" to endPoint.y.toString(),
            "EXTRA_LOCATION" to (type ?: callback.location).name
        )
    }

    /**
     * Uses the VAST video click-through and its click trackings; for non-VAST ads it returns null
     * and sends nothing.
     */
    fun onLocationClick(type: TrackRequest.Extras.Click.Location): Unit? {
        val ad = currentAdState as? FullscreenAd.Vast

        return ad?.let {
            trackClick(
                type,
                trackingUrls = it.vastContent.videoClicks.clickTrackings.toList(),
                url = it.vastContent.videoClicks.clickThrough
            )
        }
    }

    override val startPoint: PointF
        get() = stateHandler.startPoint

    override val endPoint: PointF
        get() = stateHandler.endPoint

    fun reportError(e: Exception) {
        cpuExecutor { adStateNotifier.dispatchAdFailed(adId, e) }
    }

    private fun trackClick(
        type: TrackRequest.Extras.Click.Location? = null,
        trackingUrls: List<String> = emptyList(),
        url: String? = null
    ) {
        // A click is dropped when there is no ad or a redirect click is still pending.
        val ad = currentAdState ?: return
        if (clickInProgress) {
            return
        }

        // Ads with a click redirect accept only one click until resumed
        if (ad.hasClickRedirect) {
            clickInProgress = true
        }

        val extras = getClickExtras(type)
        cpuExecutor {
            // The registry receives the tracking URLs, target and extras in every case; the URL is
            // published locally only without a redirect, so with a redirect the target leaves here
            // only through this dispatch.
            adStateNotifier.dispatchAdShown(ad, trackingUrls, url, extras)
        }
        trackEvent(ad, "CLICKTRACKING", extras)
        if (!ad.hasClickRedirect && url != null) {
            publishUrl(url)
        }
    }

    fun trackClose(trackingUrls: List<String> = emptyList()) {
        currentAdState?.let { ad ->
            trackEvent(ad, "CLOSE", getClickExtras(), trackingUrls)
        }
    }


    private fun trackCreativeView(
        ad: FullscreenAd,
        type: TrackRequest.Extras.Click.Location,
        trackingUrls: Set<String> = emptySet()
    ) = trackEvent(
        ad, "CREATIVE_VIEW", mapOf("EXTRA_LOCATION" to type.name),
        trackingUrls.toList()
    )

    private fun trackEvent(
        ad: FullscreenAd,
        name: String,
        extras: Map<String, String> = emptyMap(),
        trackingUrls: List<String> = emptyList()
    ) {
        // The dispatch always carries the device width and height.
        val fullExtras = mergeDeviceExtras(extras)
        cpuExecutor {
            adStateNotifier.dispatchAdTracking(ad, trackingUrls, name, fullExtras)
        }
    }

    fun trackUri(uri: Uri) {
        // The url query value, if present, becomes the click target, while the full URI is the one
        // tracking URL.
        val query = uri.parseQueryParams()
        val url = query["url"]
        trackClick(url = url, trackingUrls = listOf(uri.toString()))
    }

    /**
     * Does nothing for non-VAST ads; startPlayback false, used by skip and mute, sends the event
     * without the loaded notification.
     */
    private fun trackVastEvent(event: VastTrackingEvent, startPlayback: Boolean = true) =
        currentAdState?.let { ad ->
            (ad as? FullscreenAd.Vast)?.let {
                if (startPlayback)
                    notifyAdShown()

                trackEvent(
                    it,
                    event.name,
                    trackingUrls = it.vastContent.eventTracking[event]?.toList() ?: emptyList()
                )
            }
        }

    /**
     * Mute changes never count as the ad being shown.
     */
    fun setMuted(muted: Boolean) {
        trackVastEvent(if (muted) VastTrackingEvent.MUTE else VastTrackingEvent.UNMUTE, false)
    }

    fun onVastMilestone(milestone: VastPlayer.Milestone) {
        // Milestones are not reported again once the video loops
        if (looping) return

        // Each milestone sends its matching VAST event once per play; START also triggers the
        // one-time loaded dispatch.
        when (milestone) {
            VastPlayer.Milestone.START -> trackVastEvent(VastTrackingEvent.START)
            VastPlayer.Milestone.FIRST_QUARTILE -> trackVastEvent(VastTrackingEvent.FIRST_QUARTILE)
            VastPlayer.Milestone.HALF -> trackVastEvent(VastTrackingEvent.MID_POINT)
            VastPlayer.Milestone.THIRD_QUARTILE -> trackVastEvent(VastTrackingEvent.THIRD_QUARTILE)
            VastPlayer.Milestone.COMPLETE -> trackVastEvent(VastTrackingEvent.COMPLETE)
            else -> {}
        }
    }

    private fun mergeDeviceExtras(extras: Map<String, String>) =
        extras.toMutableMap().apply { putAll(deviceSizeExtras) }

    override fun deliver(url: String?) {
        // A null URL gives an empty tracking list and no published URL.
        trackClick(url = url, trackingUrls = url?.let { listOf(it) } ?: emptyList())
    }

    fun setTouchPoint(x: Float, y: Float) {
        // Changes the controller's PointF in place, which getClickExtras later reads as the touch
        // position.
        startPoint.set(x, y)
    }

    private fun publishUrl(url: String) {
        // Posting lets the executor-side registry handler deliver URLs from a background thread.
        urlEvents.postValue(url)
    }
}
