package p.haeg.adnetwork

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

abstract class AdActivityMonitor(
    val blockedClassNames: List<String>?,
    var eventBus: EventBus2?
) : AdNetworkAdapter {

    var adViewRef: WeakReference<Any>? = null
    var activityRef: WeakReference<Activity>? = null
    var isAdBlockingDisplayed: Boolean = false

    override val adapterInfo: AdType2 get() = AdType2.UNKNOWN
    override val isReady: Boolean get() = true
    override val adContainer: ViewGroup? get() = adViewRef?.get() as? ViewGroup
    open val adView: Any? get() = adViewRef?.get()
    val activity: Activity? get() = activityRef?.get()

    override fun onAdShown() {
        if (activityRef?.get() == null) {
            activityRef = WeakReference(ForegroundActivityTracker.getCurrentActivity())
        }

        if (isBlockedActivity(activityRef)) {
            return
        }

        activityRef = WeakReference(ForegroundActivityTracker.getCurrentActivity())
        if (!isBlockedActivity(activityRef)) {
            AppHarbrManager.getEventBus().subscribe(
                AdEventType.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
                ::onForegroundActivityChanged
            )
        }
    }

    fun unregisterForegroundListener() {
        AppHarbrManager.getEventBus().unsubscribe(
            AdEventType.APP_ON_FOREGROUND_ACTIVITY_CHANGED,
            ::onForegroundActivityChanged
        )
    }

    fun onForegroundActivityChanged(activityRef: WeakReference<Activity>?) {
        unregisterForegroundListener()
        this.activityRef = activityRef
        isBlockedActivity(activityRef)
    }

    fun isBlockedActivity(activityRef: WeakReference<Activity>?): Boolean {
        val activity = activityRef?.get() ?: return false
        if (blockedClassNames?.contains(activity.javaClass.name) == true) {
            unregisterForegroundListener()
            ClassAvailability.runWhenAvailable(
                this.activityRef,
                TaskRunnable { eventBus?.post(AdEventType.ON_AD_BLOCKING_ON_DISPLAY, true) },
                true
            )
            isAdBlockingDisplayed = true
            return true
        }
        return false
    }

    override fun onActivityAttached(activity: Activity?) {
        val newActivity = activity ?: return
        activityRef = WeakReference(newActivity)

        if (isAdBlockingDisplayed) {
            onAdShown()
        }
    }

    override fun destroy() {
        unregisterForegroundListener()
        adViewRef?.let {
            (it.get() as? ViewGroup)?.setOnHierarchyChangeListener(null)
            it.clear()
        }

        activityRef?.clear()
        activityRef = null
        isAdBlockingDisplayed = false
        eventBus = null
    }

    override fun isAdBlocked(adMarkup: AdMarkup): Boolean = false
}
