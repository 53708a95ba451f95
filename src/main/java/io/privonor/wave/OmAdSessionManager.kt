/*
 * Connects ad lifecycle events to Open Measurement (OMID) ad sessions. start activates the SDK,
 * loads the OM JavaScript and subscribes to two event sources. Those listeners post work to
 * uiExecutor, look up an OmTracker in the shared trackers map under a key built from the ad id and
 * an OmAdType, and forward load, impression, media and finish events to it. Trackers and sessions
 * are created by createHtmlSession, which runs on a banner impression, or by
 * createVerificationSession, which is called from outside. An event that arrives before its
 * tracker exists, or after a finish has removed it, is silently dropped by the null-safe lookups.
 */
package io.privonor.wave

import android.app.Application
import android.view.View
import android.webkit.WebView
import com.iab.omid.library.adjoeio.Omid
import com.iab.omid.library.adjoeio.adsession.AdSession
import com.iab.omid.library.adjoeio.adsession.AdSessionConfiguration
import com.iab.omid.library.adjoeio.adsession.AdSessionContext
import com.iab.omid.library.adjoeio.adsession.CreativeType
import com.iab.omid.library.adjoeio.adsession.ImpressionType
import com.iab.omid.library.adjoeio.adsession.Owner
import com.iab.omid.library.adjoeio.adsession.Partner
import com.iab.omid.library.adjoeio.adsession.VerificationScriptResource
import io.privonor.wave.ad.AdType
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent
import io.privonor.wave.threading.uiExecutor
import java.net.URL

internal class OmAdSessionManager(
    private val app: Application,
    private val jsProvider: OmsdkJsProvider,
    private val dspAdStateNotifier: AdEventRegistry,
    private val adStateNotifier: AdEventDispatcher2,
) {

    /**
     * A single partner identity, created on first use and shared by every HTML and native session
     * context built here.
     */
    private val partner: Partner by lazy { Partner.createPartner("Adjoeio", "1.4.1") }
    /**
     * Keys include the OmAdType, so one ad id can have separate trackers, for example NativeVideo
     * for a VAST video and NativeDisplay for its static end card.
     */
    private val trackers: MutableMap<String, OmTracker> by lazy { mutableMapOf() }

    /**
     * Activation is only posted to the UI thread, so it may finish after the JavaScript load and
     * listener registration that follow.
     */
    fun start() {
        activateOmid()
        jsProvider.loadOmsdkJs()
        registerListeners()
    }

    private fun registerListeners() {
        // Every listener first drops ads with isOmEnabled false, so only OM-enabled ads ever reach
        // the handlers.
        dspAdStateNotifier.addGlobalAdListener { ad ->
            if (!ad.isOmEnabled) return@addGlobalAdListener
            handleOnImpression(ad)
        }
        dspAdStateNotifier.addGlobalEventListener { event ->
            if (!event.ad.isOmEnabled) return@addGlobalEventListener
            handleCustomEvent(event)
        }
        // For VAST ads, a request event sends PAUSE to the video tracker, and the load listener
        // below sends RESUME to the same key.
        dspAdStateNotifier.addGlobalRequestListener { ad ->
            if (!ad.isOmEnabled) return@addGlobalRequestListener
            if (ad is FullscreenAd.Vast) {
                uiExecutor {
                    val key = OmAdKeys.createOmId(ad.adId, OmAdType.NativeVideo)
                    trackers[key]?.handleMediaEvent(AdEvent.Media("PAUSE"))
                }
            }
        }
        dspAdStateNotifier.addGlobalLoadListener { ad ->
            if (!ad.isOmEnabled) return@addGlobalLoadListener
            if (ad is FullscreenAd.Vast) {
                uiExecutor {
                    val key = OmAdKeys.createOmId(ad.adId, OmAdType.NativeVideo)
                    trackers[key]?.handleMediaEvent(AdEvent.Media("RESUME"))
                }
            }
        }
        // Completion events are filtered by the response's OMID capability, and only BANNER
        // responses finish a tracker; completionEvent.json is passed as the id used for the
        // HtmlDisplay key.
        adStateNotifier.addCompletionListener { completionEvent ->
            if (!AdResponseMapper.hasOmidApi(completionEvent.response)) return@addCompletionListener
            when (AdResponseMapper.toAdType(completionEvent.response)) {
                AdType.BANNER -> {
                    handleFinish(completionEvent.json, OmAdType.HtmlDisplay)
                }
                else -> Unit
            }

        }
    }

    /**
     * Builds a load event and then an impression for the tracker under the resolved type.
     */
    private fun handleShow(event: DspCustomEventData) {
        uiExecutor {
            val ad = event.ad
            // A VAST ad resolved as NativeVideo gets VastLoaded with its rewarded flag and the
            // skip timeout; if any part of the uiOptions chain is null, the timeout defaults to
            // 10000. Every other case sends plain Loaded.
            val adEvent = when {
                event.resolveAdType() == OmAdType.NativeVideo && ad is FullscreenAd.Vast -> AdEvent.VastLoaded(
                    ad.isRewarded,
                    ad.uiOptions?.video?.skipButton?.timeout ?: 10000L
                )

                else -> AdEvent.Loaded
            }
            val key = OmAdKeys.createOmId(ad.adId, event.resolveAdType())
            trackers[key]?.handleActionArray(
                adEvent,
                AdEvent.Impression,
            )
        }
    }

    /**
     * SHOW goes to handleShow. Every other label is first forwarded as a media event (only VAST
     * ads pass that step), and COMPLETE, SKIP or CLOSE then finish the tracker for the resolved
     * type. The media event is queued on uiExecutor before the finish.
     */
    private fun handleCustomEvent(event: DspCustomEventData) {
        OmLogger.logInfo("OMPrivonor#handleCustomEventForOm: event: ${event.label}")
        if (event.label == "SHOW") {
            handleShow(event)
        } else {
            handleVastEvent(event.ad, event.label)
            when (event.label) {
                "COMPLETE",
                "SKIP",
                "CLOSE" -> {
                    handleFinish(event.ad.adId, event.resolveAdType())
                }
            }
        }
    }

    /**
     * A VAST impression becomes a START media event on an existing tracker, a BaseAdObjectProvider
     * opens a new HTML session, and any other ad type is ignored.
     */
    private fun handleOnImpression(ad: AdDetails) {
        OmLogger.logInfo("OMPrivonor#handleOnImpression: ")
        when (ad) {
            is FullscreenAd.Vast -> handleVastEvent(ad, "START")
            is BaseAdObjectProvider -> handleHtmlImpression(ad)
            else -> Unit
        }
    }

    private fun handleHtmlImpression(banner: BaseAdObjectProvider) {
        uiExecutor {
            createHtmlSession(banner.adId, banner.view)
        }
    }

    /**
     * Duration is converted from milliseconds to seconds, so 15000 becomes 15.0f; volume is always
     * reported as 1f.
     */
    private fun handleVastEvent(ad: AdDetails, event: String) {
        if (ad !is FullscreenAd.Vast) return
        uiExecutor {
            OmLogger.logInfo("OMPrivonor#handleVastEvent: ${ad.adId}")
            val key = OmAdKeys.createOmId(ad.adId, OmAdType.NativeVideo)
            trackers[key]?.handleMediaEvent(
                AdEvent.Media(
                    eventName = event,
                    duration = ad.vastContent.media.duration / 1000f,
                    volume = 1f
                )
            )
        }
    }

    /**
     * Finish is sent before the tracker is removed. Later events for this key are then dropped
     * until a new session creates a fresh tracker.
     */
    private fun handleFinish(adId: String, omAdType: OmAdType) {
        uiExecutor {
            val key = OmAdKeys.createOmId(adId, omAdType)
            OmLogger.logInfo("OMPrivonor#handleFinishEvent: $key")
            trackers[key]?.handleActionArray(
                AdEvent.Finish,
            )
            trackers.remove(key)
        }
    }

    private fun activateOmid() {
        // isActive is checked on the calling thread, while activation itself runs on the UI
        // thread.
        if (!Omid.isActive()) {
            uiExecutor {
                Omid.activate(app)
            }
        }
    }

    /**
     * Reads EXTRA_LOCATION and maps it to a type. ENDCARD uses the companion: Static gives
     * NativeDisplay, IFrame or Html gives HtmlDisplay, and no companion gives null. VIDEO gives
     * NativeVideo for a VAST ad and HtmlDisplay otherwise, and any other location gives
     * NativeDisplay. If the extra is missing or the block yields null, the ad's own type is used,
     * so an ENDCARD event without a companion falls back to NativeVideo.
     */
    fun DspCustomEventData.resolveAdType(): OmAdType {
        return (extras["EXTRA_LOCATION"] as String?)?.let {
            tryOptional {
                when (TrackRequest.Extras.Click.Location.valueOf(it)) {
                    TrackRequest.Extras.Click.Location.ENDCARD -> {
                        when ((ad as FullscreenAd.Vast).vastContent.companion) {
                            is VastContent.Companion.Static -> OmAdType.NativeDisplay
                            is VastContent.Companion.IFrame, is VastContent.Companion.Html -> OmAdType.HtmlDisplay
                            null -> null
                        }
                    }
                    TrackRequest.Extras.Click.Location.VIDEO -> {
                        if (ad is FullscreenAd.Vast) OmAdType.NativeVideo else OmAdType.HtmlDisplay
                    }
                    else -> OmAdType.NativeDisplay
                }
            }
        } ?: run {
            ad.getAdType()
        }
    }

    /**
     * Ad types not listed here throw, and that includes the fallback path of resolveAdType.
     */
    fun AdDetails.getAdType(): OmAdType = when (this) {
        is FullscreenAd.Vast -> OmAdType.NativeVideo
        is FullscreenAd.MRAID -> OmAdType.HtmlDisplay
        is BaseAdObjectProvider -> OmAdType.HtmlDisplay
        else -> throw UnsupportedOperationException()
    }

    /**
     * Creates a measurement ad session for static HTML display ads
     *
     * @param adId: must be a unique id per ad
     */
    fun createHtmlSession(adId: String, adView: WebView) {
        OmLogger.logInfo("OMPrivonor#createHtmlSession: ")
        MainThreadChecks.logThreadCheck("createHtmlSession")
        val adType = OmAdType.HtmlDisplay
        val key = OmAdKeys.createOmId(adId, adType)
        OmLogger.logInfo("OMPrivonor#createHtmlSession: $key")
        // A new session is created on every call. An existing tracker for the key is kept and
        // switched to the new session.
        val session = createAdSession(
            omAdType = adType,
            view = adView
        )
        var tracker: OmTracker? = trackers[key]
        if (tracker == null) {
            OmLogger.logInfo("OMPrivonor#createHtmlSession: new tracker")
            tracker = OmTracker()
            trackers[key] = tracker
        }
        tracker.updateAdSession(session)
        OmLogger.logInfo("OMPrivonor#createHtmlSession: start session ${session.adSessionId}")
        // The session is started before Loaded and Impression are sent to the tracker.
        session.start()
        tracker.handleActionArray(
            AdEvent.Loaded,
            AdEvent.Impression,
        )
    }

    //region create AdSession
    private fun createSessionConfiguration(omAdType: OmAdType): AdSessionConfiguration {
        // Video and HTML display count the impression at begin-to-render, while native display
        // counts it when viewable. Only video has a native media-events owner, and only native
        // display isolates verification scripts.
        return when (omAdType) {
            OmAdType.NativeVideo ->
                AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.VIDEO,
                    ImpressionType.BEGIN_TO_RENDER,
                    Owner.NATIVE,
                    Owner.NATIVE,
                    false
                )

            OmAdType.NativeDisplay ->
                AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.NATIVE_DISPLAY,
                    ImpressionType.VIEWABLE,
                    Owner.NATIVE,
                    Owner.NONE,
                    true
                )

            OmAdType.HtmlDisplay ->
                AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.HTML_DISPLAY,
                    ImpressionType.BEGIN_TO_RENDER,
                    Owner.NATIVE,
                    Owner.NONE,
                    false
                )
        }
    }

    private fun createSessionContext(
        omAdType: OmAdType,
        view: View,
        verifications: List<VastContent.Verification>
    ): AdSessionContext {
        // Verification resources apply only to native contexts. For HtmlDisplay the view must be a
        // WebView, or the cast throws.
        return when (omAdType) {
            OmAdType.NativeVideo, OmAdType.NativeDisplay ->
                createNativeSessionContext(verifications)

            OmAdType.HtmlDisplay ->
                AdSessionContext.createHtmlAdSessionContext(
                    partner,
                    view as WebView,
                    null,
                    null
                )
        }
    }

    private fun createAdSession(
        omAdType: OmAdType,
        view: View,
        verifications: List<VastContent.Verification> = emptyList()
    ): AdSession {
        val session = AdSession.createAdSession(
            createSessionConfiguration(omAdType),
            createSessionContext(
                omAdType,
                view,
                verifications
            ),
        )
        // The view is registered before the session is returned, so callers can start it straight
        // away.
        session.registerAdView(view)
        return session
    }

    private fun createNativeSessionContext(verifications: List<VastContent.Verification>): AdSessionContext {
        val list: MutableList<VerificationScriptResource> = mutableListOf()
        val vendorExt =
            verifications.map {
                // An entry with parameters creates a vendor-tagged resource, and an entry without
                // them creates a URL-only resource. A malformed javascriptResource makes URL
                // throw, which aborts session creation.
                val verificationParameters = it.verificationParameters
                (if (verificationParameters != null) {
                    VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        it.vendor,
                        URL(it.javascriptResource),
                        verificationParameters
                    )
                } else null)
                    ?: VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                        URL(it.javascriptResource)
                    )
            }
        list.addAll(vendorExt)
        list.forEach {
            OmLogger.logInfo("OMPrivonor#createNativeAdSessionContext: ${it.toJsonObject()}")
        }
        // The OM JavaScript source is taken from jsProvider, whose load is triggered in start.
        return AdSessionContext.createNativeAdSessionContext(
            partner,
            jsProvider.getOmsdkJsSource(),
            list,
            null,
            null
        )
    }

    fun createVerificationSession(
        adId: String,
        omAdType: OmAdType,
        adView: View,
        verifications: List<VastContent.Verification>,
        obstructions: List<ObstructionInfo> = emptyList()
    ) {
        MainThreadChecks.logThreadCheck("createVerificationSession")
        val session = createAdSession(
            omAdType = omAdType,
            view = adView,
            verifications = verifications
        )
        // Friendly obstructions are added before the session starts.
        obstructions.forEach {
            session.addFriendlyObstruction(it.view, it.purpose, it.description)
        }
        val key = OmAdKeys.createOmId(adId, omAdType)
        var tracker: OmTracker? = trackers[key]
        if (tracker == null) {
            tracker = OmTracker()
            trackers[key] = tracker
        }
        // The extra flag is true only for NativeVideo. Unlike createHtmlSession, no Loaded or
        // Impression is sent here; for VAST ads those arrive later through SHOW in handleShow.
        tracker.updateAdSession(session, omAdType == OmAdType.NativeVideo)
        OmLogger.logInfo("OMPrivonor#createVerificationSession: start session ${session.adSessionId}")
        session.start()
    }
}
