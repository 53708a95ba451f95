/*
 * Keeps a weak reference to the foreground Activity, falling back to a reflective lookup when none
 * is held. The first trackActivity call for an Application registers lifecycle callbacks. After
 * that, a resumed Activity replaces the reference and posts a foreground-changed event, and a
 * stopped or destroyed Activity clears the reference if it is the tracked one. activityReady
 * becomes true once trackActivity receives a non-null Activity, and resetActivity sets it back to
 * false.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal object ForegroundActivityTracker {

    /**
     * Weak so a finished Activity can be collected; the lifecycle callbacks clear or replace it.
     */
    private var currentActivityRef: WeakReference<Activity> = WeakReference(null)

    private val activityReady = AtomicBoolean(false)

    /**
     * Holds the Application whose callbacks are registered, so a second call with the same
     * Application does not register again.
     */
    private var callbacksApplication: WeakReference<Application> = WeakReference(null)

    /**
     * Returns the currently tracked Activity instance via WeakReference.
     * Returns null if no Activity is currently available.
     */
    val currentActivity: Activity?
        get() {
            // The reflective lookup is stored only while not ready. Once ready, an empty reference
            // falls back to a fresh lookup on each read without storing the result.
            if (!activityReady.get()) {
                val found = ReflectionUtils.findCurrentActivity()
                if (found != null) {
                    trackActivity(found)
                }
            }
            return currentActivityRef.get() ?: ReflectionUtils.findCurrentActivity()
        }


    // Indicates whether an Activity has been found and is ready for use in ad operations
    val isActivityReady: Boolean
        get() = activityReady.get()

    /**
     * Resets the ready flag and attempts to find a fresh Activity.
     */
    fun resetActivity() {
        activityReady.set(false)
        val foundActivity = ReflectionUtils.findCurrentActivity()
        if (foundActivity != null) {
            trackActivity(foundActivity)
        } else {
            activityReady.set(false)
        }
    }

    @Synchronized
    fun trackActivity(activity: Activity?) {
        // Identity comparison: callbacks are registered only for an Application different from the
        // remembered one, or again if that weak reference has been cleared.
        activity?.application?.takeIf { it !== callbacksApplication.get() }?.let { application ->
            callbacksApplication = WeakReference(application)
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

                private fun clearIfCurrent(funcName: String, activity: Activity) {
                    // Clears only when the given Activity is the tracked one, so stopping a
                    // background Activity leaves the current one in place.
                    if (currentActivityRef.get() == activity) {
                        currentActivityRef.clear()
                    }
                }

                override fun onActivityDestroyed(activity: Activity) {
                    clearIfCurrent("onActivityDestroyed", activity)
                }

                override fun onActivityResumed(activity: Activity) {
                    currentActivityRef.clear()
                    currentActivityRef = WeakReference(activity)
                    // Subscribers receive the WeakReference itself, not the Activity.
                    AppHarbrManager.getEventBus().post(AdEventType.APP_ON_FOREGROUND_ACTIVITY_CHANGED, currentActivityRef)
                }

                override fun onActivityStopped(activity: Activity) {
                    clearIfCurrent("onActivityStopped", activity)
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityStarted(activity: Activity) {}
            })
        }
        // A null Activity leaves both the reference and the ready flag unchanged.
        activity?.let {
            currentActivityRef = WeakReference(it)
            activityReady.set(true)
        }
    }
}
