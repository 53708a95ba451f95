/*
 * Receives ad network callbacks for load, display, click, close and host pause, and republishes
 * them as events on the params' event bus. It also posts a user-consumed event to the shared SDK
 * bus whenever the ad view passes validation. For full-screen formats, display then goes through
 * displayAd. displayAd reports the activity only once it finds one whose class name is in the
 * feature configuration: the view passed in, the tracker's current activity, or later a
 * foreground-change event. The feature manager runs data features on pause and core features on
 * close. destroy unsubscribes and releases the params, trackers and features.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.View
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdResult
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AdStateResult
import java.lang.ref.WeakReference

/**
 * Base controller responsible for ad display orchestration and lifecycle.
 * Holds shared state and helpers (trackers, display/notify helpers).
 */
abstract class BaseAdController(
    override val adNetworkParams: AdNetworkParams,
    var features: AdFeatureManager? = null
) : AdNetworkListener {

    val params: AdNetworkParams
        get() = adNetworkParams

    /**
     * Read from the params once at construction; being a var, it can be swapped afterwards without
     * affecting adNetworkParams.
     */
    var eventDispatcher : EventBus2 = adNetworkParams.eventBus
    val trackers = AdTaskRunner()

    override fun display(adNetworkView: Any?) {
        onAdDisplayed(adNetworkView)
    }

    override val adSdk: AdSdk
        get() = AdSdk.NONE

    override fun getAdResult(): AdResult = AdResult(AdStateResult.UNKNOWN)

    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    override fun start() { }

    override fun pause() { }

    override fun stop() { }

    override fun releaseResources() { }

    override fun onAdDisplayed(view: Any?) {
        notifyUserConsumed(adNetworkParams.mediatorExtraData.adRef)
        eventDispatcher.post(AdEventType.ON_AD_DISPLAYED, view)
        // Only full-screen formats go on to activity matching; other formats stop after the
        // displayed event.
        if (adNetworkParams.mediatorExtraData.adFormat.isFullScreenFormat()) {
            displayAd(view)
        }
    }

    fun notifyUserConsumed(view: Any?){
        if ((view as? View)?.isShown == true) {
            AppHarbrManager.getEventBus().post(AdEventType.APP_ON_USER_CONSUMED, view)
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        notifyUserConsumed(adNetworkParams.mediatorExtraData.adRef)
        eventDispatcher.post(AdEventType.ON_AD_LOADED, adNetworkView)
    }

    override fun onAdClicked() {
        eventDispatcher.post(AdEventType.ON_AD_CLICKED, true)
    }

    open fun onHostResumed() { }

    open fun onHostStopped() { }

    override fun onHostPaused() {
        features?.runDataFeature()
    }

    override fun onAdClosed() {
        features?.runCoreFeature()
        eventDispatcher.post(AdEventType.ON_AD_CLOSED, null)
    }


    /**
     * Ensures display occurs when the correct activity is active in foreground.
     * Otherwise waits for the foreground activity to change.
     */
    fun displayAd(adNetworkView: Any?) {
        val allowedActivities: List<String>? = features?.params?.activityClassNames
        // With no configured list, or none of its class names available at runtime, nothing more
        // happens: no activity event and no subscription.
        if (!containsAllowedActivity(allowedActivities)) return
        // A passed-in Activity is used only if its class name is allowed; otherwise the tracker's
        // current activity is checked instead.
        val activity = if (adNetworkView is Activity && isAllowedActivity(adNetworkView)) {
            adNetworkView
        } else {
            ForegroundActivityTracker.currentActivity
        }
        if (isAllowedActivity(activity)) {
            attachActivity(activity)
        } else {
            waitForForeground()
        }
    }

    private fun waitForForeground() {
        // While the tracker is not ready, display is retried with the view from FieldReader
        // instead of subscribing to foreground changes.
        if (!ForegroundActivityTracker.isActivityReady) {
            ReflectionUtils.findCurrentActivity()?.takeIf { isAllowedActivity(it) }?.let {
                displayAd(it)
                return
            }
        }
        AppHarbrManager.getEventBus().subscribe(
            AdEventType.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
            ::onForegroundActivityChanged,
        )
    }

    override fun attachActivity(activity: Activity?) {
        eventDispatcher.post(AdEventType.ON_AD_ACTIVITY_DISPLAYED, activity)
    }


    private fun unsubscribeForeground() {
        AppHarbrManager.getEventBus().unsubscribe(
            AdEventType.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
            ::onForegroundActivityChanged,
        )
    }

    private fun onForegroundActivityChanged(activity: WeakReference<Activity>?) {
        // A null or cleared reference ends handling; the subscription stays until an allowed
        // activity arrives, and is removed just before reporting it.
        val foreground = activity?.get() ?: return
        if (isAllowedActivity(foreground)) {
            unsubscribeForeground()
            attachActivity(foreground)
        }
    }

    /**
     * Checks whether the given activity is permitted by current feature configuration.
     */
    private fun isAllowedActivity(activity: Activity?) =
        features?.params?.activityClassNames?.any { it == activity?.javaClass?.name } ?: false

    fun getActivityClassNames(): List<String>? = features?.params?.activityClassNames

    override fun destroy() {
        unsubscribeForeground()
        adNetworkParams.release()
        trackers.clear()
        features?.release()
        // With features null, every later allowed-activity check returns false, so displayAd stops
        // at its first check.
        features = null
    }

    private fun containsAllowedActivity(activityList: List<String>?)=
        activityList?.any {
            // True as soon as any listed class is available; a null list gives false.
            ClassAvailability.isClassAvailable(it)
        } ?: false

}
