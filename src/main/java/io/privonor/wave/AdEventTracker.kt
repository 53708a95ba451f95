/*
 * Turns ad lifecycle notifications into tracking traffic. subscribe registers listeners on the
 * dispatcher, and each one calls trackEvent with an event label and the ad response. trackEvent
 * pings the tracking URLs directly unless the response is Privonor bidding, then sendEvent builds
 * a TrackRequest and enqueues it to the event tracker service. buildRequest maps the label to an
 * event name and adds extras parsed from a string map, picking click or show extras by event. A
 * label that maps to no event name produces no request, but its URL pings still go out.
 */
package io.privonor.wave

import android.webkit.URLUtil
import io.privonor.wave.ad.AdType
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.api.shared.coordinate.v1.Coordinate
import io.privonor.wave.api.shared.orientation.v1.Orientation
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import java.util.Locale

internal class AdEventTracker(
    private val eventClient: EventTrackerServiceClient,
    private val httpCall: HttpCall,
    private val trackingParameterProvider: TrackingParametersFactory,
    private val adStateNotifier: AdEventDispatcher2,
    private val deviceUtil: DeviceInfoProvider,
    private val headers: MetadataHeaders,
) {
    /**
     * Set by the first subscribe call so that later calls return early and listeners are
     * registered only once.
     */
    private var started = false

    /**
     * Returns default when str is null or not a valid float, e.g. "12.5" gives 12.5f, but "abc" or
     * a missing key gives 0f.
     */
    private fun parseFloatOr(str: String?, default: Float = 0f) =
        try {
            str?.toFloat()
        } catch (_: Exception) {
            null
        } ?: default

    /**
     * Unlike parseFloatOr, the default here is null, so a missing or non-numeric value such as
     * "wide" yields null for the caller to handle.
     */
    private fun parseIntOr(str: String?, default: Int? = null) =
        try {
            str?.toInt()
        } catch (_: Exception) {
            null
        } ?: default

    /**
     * Matches EXTRA_LOCATION exactly, case included, against the Click.Location constant names,
     * and falls back to VIDEO when the key is absent or no name matches.
     */
    private fun parseShowExtras(params: Map<String, String>) = TrackRequest.Extras.Show(
        location = params["EXTRA_LOCATION"]
            ?.let { loc ->
                TrackRequest.Extras.Click.Location::class.java
                    .enumConstants
                    ?.firstOrNull { it.name == loc }
            } ?: TrackRequest.Extras.Click.Location.VIDEO,
    )

    /**
     * Needs both dimensions: width "1080" with a missing or unparseable height returns null rather
     * than a partial size.
     */
    private fun parseDeviceSize(size: Map<String, String>): AdParameters? {
        val width = parseIntOr(size["EXTRA_DEVICE_WIDTH"]) ?: return null
        val height = parseIntOr(size["EXTRA_DEVICE_HEIGHT"]) ?: return null
        return AdParameters(width, height)
    }

    /**
     * Enum fields match by exact constant name, with VIDEO and PORTRAIT as fallbacks; any missing
     * or non-numeric coordinate becomes 0f, so an absent close point reads as (0, 0).
     */
    private fun parseClickExtras(params: Map<String, String>) =
        TrackRequest.Extras.Click(
            location = params["EXTRA_LOCATION"]
                ?.let { loc ->
                    TrackRequest.Extras.Click.Location::class.java
                        .enumConstants
                        ?.firstOrNull { it.name == loc }
                } ?: TrackRequest.Extras.Click.Location.VIDEO,
            orientation = params["EXTRA_ORIENTATION"]
                ?.let { ori ->
                    Orientation::class.java
                        .enumConstants
                        ?.firstOrNull { it.name == ori }
                } ?: Orientation.PORTRAIT,
            touch = Coordinate(
                x = parseFloatOr(params["EXTRA_TOUCH_X"]),
                y = parseFloatOr(params["EXTRA_TOUCH_Y"])
            ),
            close = Coordinate(
                x = parseFloatOr(params["EXTRA_CLOSE_X"]),
                y = parseFloatOr(params["EXTRA_CLOSE_Y"])
            )
        )

    /**
     * Returns null for an unrecognised label, which makes buildRequest return null so the event is
     * never sent; some labels differ from their enum names, e.g. MID_POINT maps to MIDPOINT,
     * CLICKTRACKING to CLICK and CREATIVE_VIEW to CREATE_VIEW.
     */
    private fun String.toEventName(): TrackRequest.EventName? {
        // Locale.ROOT keeps the uppercasing independent of the device locale, so "start" and
        // "Start" both match START.
        val name = this.uppercase(Locale.ROOT)
        return when (name) {
            "START" -> TrackRequest.EventName.START
            "FIRST_QUARTILE" -> TrackRequest.EventName.FIRST_QUARTILE
            "MID_POINT" -> TrackRequest.EventName.MIDPOINT
            "THIRD_QUARTILE" -> TrackRequest.EventName.THIRD_QUARTILE
            "COMPLETE" -> TrackRequest.EventName.COMPLETE
            "CLICKTRACKING" -> TrackRequest.EventName.CLICK
            "MUTE" -> TrackRequest.EventName.MUTE
            "UNMUTE" -> TrackRequest.EventName.UNMUTE
            "PAUSE" -> TrackRequest.EventName.PAUSE
            "REWIND" -> TrackRequest.EventName.REWIND
            "RESUME" -> TrackRequest.EventName.RESUME
            "COLLAPSE" -> TrackRequest.EventName.COLLAPSE
            "CLOSE" -> TrackRequest.EventName.CLOSE
            "ACCEPT_INVITATION" -> TrackRequest.EventName.ACCEPT_INVITATION
            "HIDE_BANNER" -> TrackRequest.EventName.HIDE_BANNER
            "SKIP" -> TrackRequest.EventName.SKIP
            "REWARD_DELIVERED" -> TrackRequest.EventName.REWARD_DELIVERED
            "FULLSCREEN" -> TrackRequest.EventName.FULLSCREEN
            "EXPAND" -> TrackRequest.EventName.EXPAND
            "LOOP" -> TrackRequest.EventName.LOOP
            "IMPRESSION" -> TrackRequest.EventName.IMPRESSION
            "CREATIVE_VIEW" -> TrackRequest.EventName.CREATE_VIEW
            "SHOW" -> TrackRequest.EventName.SHOW
            else -> null
        }
    }

    /**
     * The device size for the tracking parameters comes from the same extras map and is null
     * unless both width and height parse.
     */
    private fun buildRequest(
        eventName: String,
        response: RequestAdResponse,
        trackingUrls: List<String>,
        extras: Map<String, String>,
    ) = eventName.toEventName()?.let { event ->
        TrackRequest(
            event_name = event,
            dsp_urls = trackingUrls,
            timestamp = DateTimeUtils.toTimestamp(),
            tracking = trackingParameterProvider.createTrackingParameters(response, parseDeviceSize(extras)),
            event_value = if (event == TrackRequest.EventName.REWARD_DELIVERED) {
                // Only reward deliveries carry a value: the reward amount as text, or null when
                // the placement has no reward or no amount.
                response.placement.reward?.amount?.toString()
            } else null,
            extras = TrackRequest.Extras(
                click = if (event == TrackRequest.EventName.SKIP
                    || event == TrackRequest.EventName.CLOSE
                    || event == TrackRequest.EventName.CLICK
                ) {
                    // Click extras go only with SKIP, CLOSE and CLICK events; every other event
                    // leaves click null.
                    parseClickExtras(extras)
                } else null,
                show = if (event == TrackRequest.EventName.SHOW || event == TrackRequest.EventName.CREATE_VIEW) {
                    // Show extras go only with SHOW and CREATE_VIEW events.
                    parseShowExtras(extras)
                } else null
            )
        )
    }

    private fun fireUrls(trackingUrls: List<String>) {
        for (url in trackingUrls) {
            // Strings that fail URLUtil.isValidUrl are skipped silently, and the remaining URLs
            // are still enqueued.
            if (URLUtil.isValidUrl(url)) {
                httpCall.enqueue(
                    url = url,
                    userAgent = deviceUtil.getUserAgent(),
                )
            }
        }
    }

    private fun sendEvent(
        eventName: String,
        response: RequestAdResponse,
        trackingUrls: List<String> = emptyList(),
        extras: Map<String, String> = emptyMap(),
    ) {
        // A null request, from an unrecognised label, sends nothing; otherwise the call carries
        // the hashed metadata headers, and its outcome is only logged.
        buildRequest(eventName, response, trackingUrls, extras)?.let { request ->
            AdRequestCall.create(
                request = request,
                call = AdRequestHeaders.create(eventClient.newNotifyCall(), headers.hashHeaders())
            ).enqueue(
                {
                    Logger.info("Successful Event: $eventName placement: ${response.placement.id}")
                },
                {
                    Logger.error("Failure trying to send an event: $eventName", it)
                }
            )
        }
    }

    private fun trackEvent(
        eventName: String,
        response: RequestAdResponse,
        trackingUrls: List<String> = emptyList(),
        extras: Map<String, String> = emptyMap(),
    ) {
        // For Privonor bidding the URLs are not pinged from the device, but they are still passed
        // on in the request's dsp_urls.
        if (!AdResponseMapper.isPrivonorBidding(response)) {
            fireUrls(trackingUrls)
        }
        sendEvent(eventName, response, trackingUrls, extras)
    }

    private fun handleEvent(data: CustomEventData) {
        // Custom events use their label as the event name, so only labels known to toEventName
        // reach the service.
        trackEvent(data.label, data.ad.response, data.trackingUrls, data.extras)
    }

    fun subscribe() {
        if (started) return
        started = true
        // START is tracked for third-party bidding responses of any ad type, and for banners
        // whatever their bidding source.
        adStateNotifier.addSuccessfulShowListener { data ->
            if (AdResponseMapper.isThirdPartyBidding(data.response)
                || AdResponseMapper.toAdType(data.response) == AdType.BANNER
            ) trackEvent("START", data.response)
        }
        // CLOSE, and CLICKTRACKING below, are tracked only for third-party bidding responses.
        adStateNotifier.addCloseListener { data ->
            if (AdResponseMapper.isThirdPartyBidding(data.response)) {
                trackEvent("CLOSE", data.response)
            }
        }
        // Reward, completion and hide events are tracked for every response, with no filter.
        adStateNotifier.addRewardListener { data ->
            trackEvent("REWARD_DELIVERED", data.response)
        }
        adStateNotifier.addClickListener { data ->
            if (AdResponseMapper.isThirdPartyBidding(data.response)) {
                trackEvent("CLICKTRACKING", data.response)
            }
        }
        // Pause and resume are tracked only for banner ads.
        adStateNotifier.addPauseListener { data ->
            val adType = AdResponseMapper.toAdType(data.response)
            if (adType == AdType.BANNER) trackEvent("PAUSE", data.response)
        }
        adStateNotifier.addResumeListener { data ->
            val adType = AdResponseMapper.toAdType(data.response)
            if (adType == AdType.BANNER) trackEvent("RESUME", data.response)
        }
        adStateNotifier.addCompletionListener { data ->
            trackEvent("COMPLETE", data.response)
        }
        adStateNotifier.addHideListener { data ->
            trackEvent("HIDE_BANNER", data.response)
        }
        adStateNotifier.addCustomEventListener { data -> handleEvent(data) }
    }
}
