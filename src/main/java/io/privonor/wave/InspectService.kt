/*
 * Sends an inspect event carrying activity data after a successful show of a video ad whose bidder
 * is not META. start registers a show listener and an activity lifecycle callback; the callback
 * keeps currentActivity set to the latest created or resumed activity and clears it when that
 * activity is destroyed. On a qualifying show, sendInspect gets data for currentActivity and
 * passes it to the event sender, reporting failures to SentryReport. Nothing is sent before start
 * runs or while no activity is tracked.
 */
package io.privonor.wave

import android.app.Activity
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.exceptions.ActivityAdapterNotFoundException
import io.privonor.wave.threading.cpuExecutor

internal class InspectService(
    private val adStateNotifier: AdStateNotifier,
    private val activityLifecycleNotifier: ActivityLifecycleNotifier,
    private val inspectDataProvider: ActivityDataProvider,
    private val eventPoster: InspectEventSender,
    private val sentryReport: SentryReport,
) {
    /**
     * Makes start run only once, so a second call does not register the listener and the lifecycle
     * callback again.
     */
    private var started = false
    private var currentActivity: Activity? = null

    /**
     * Starts the InspectService to listen for successful ad displays.
     * Only sends events if ad network is not meta and the format is video.
     */
    fun start() {
        if (started) {
            return
        }

        started = true

        adStateNotifier.addSuccessfulShowListener { ad ->
            if (shouldInspect(ad = ad)) {
                sendInspect(ad = ad)
            }
        }

        activityLifecycleNotifier.addCallback(object : ActivityLifecycleObserver {

            override fun onActivityCreated(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity == activity) {
                    currentActivity = null
                }
            }
        })
    }

    private fun sendInspect(ad: RetrievedAd) {
        // Copied to a local so the null check still holds if a lifecycle callback changes
        // currentActivity meanwhile, and so Kotlin can smart-cast it.
        val activity = currentActivity
        if (activity != null) {
            // If the provider throws, the result is an empty array and the event is still sent
            // without data; only a null return from the provider skips sending.
            val data: ByteArray? = try {
                inspectDataProvider.provideActivityData(activity)
            } catch (e: ActivityAdapterNotFoundException) {
                // The report goes through cpuExecutor. The class name falls back to simpleName
                // when canonicalName is null, as it is for anonymous or local classes.
                cpuExecutor {
                    sentryReport.report(
                        key = "NO_INSPECT_ACTIVITY_ADAPTER_FOUND",
                        error = e,
                        response = ad.response,
                        extras = mapOf(
                            "Activity" to (activity::class.java.canonicalName
                                ?: activity::class.java.simpleName),
                        ),
                    )
                }
                ByteArray(0)
            } catch (throwable: Throwable) {
                cpuExecutor {
                    sentryReport.report(
                        key = "NATIVE_CODE_EXCEPTION",
                        error = throwable,
                        response = ad.response,
                    )
                }
                ByteArray(0)
            }

            if (data != null) {
                eventPoster.sendInspectEvent(
                    adResponse = ad.response,
                    inspectData = data,
                    onError = { e ->
                        OmLogger.logWarning("Error trying to send inspect event.", e)

                        if (ExceptionFilter.isIgnored(e).not()) {
                            // Exceptions that ExceptionFilter ignores are only logged as a
                            // warning.
                            sentryReport.report(
                                key = "FAILED_INSPECT_EVENT",
                                error = e,
                                response = ad.response,
                            )
                        }
                    },
                )
            }
        }
    }

    /**
     * isRewardedVideo accepts VIDEO_INTERSTITIAL as well as VIDEO_REWARDED, so a
     * VIDEO_INTERSTITIAL ad from a non-META bidder is inspected.
     */
    private fun shouldInspect(ad: RetrievedAd): Boolean = isRewardedVideo(ad) && isNotMetaBidding(ad)

    private fun isRewardedVideo(ad: RetrievedAd): Boolean {
        return ad.response.placement.type == PlacementType.VIDEO_REWARDED ||
            ad.response.placement.type == PlacementType.VIDEO_INTERSTITIAL
    }

    private fun isNotMetaBidding(ad: RetrievedAd): Boolean = ad.response.bid_response.bidder.advanced_bidding != AdvancedBidding.META
}
