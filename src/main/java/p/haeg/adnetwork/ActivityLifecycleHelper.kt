package p.haeg.adnetwork

import android.app.Activity
import android.app.Application
import android.os.Build

object ActivityLifecycleHelper {
    
    fun registerLifecycleCallbacks(
        overlayActivity: Activity?,
        lifecycleCallback: Application.ActivityLifecycleCallbacks?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            unregisterCallbacks(overlayActivity, lifecycleCallback)
        }
    }
    
    /**
     * Creates lifecycle callbacks based on SDK version and activity availability.
     *
     * For API 29+: Creates and registers ActivityStateCallbacks for state change detection.
     * For API < 29: Calls the registration unavailable callback and returns null.
     *
     * @param activity The activity to register callbacks with (null if unavailable)
     * @param onStoppedCallback Callback invoked when activity is stopped
     * @param onResumedCallback Callback invoked when activity is resumed
     * @param registrationUnavailableCallback Callback invoked when registration is not possible
     * @return The created ActivityLifecycleCallbacks, or null if not created
     */
    fun createLifecycleCallbacks(
        activity: Activity?,
        onStoppedCallback: (Activity) -> Unit,
        onResumedCallback: (Activity) -> Unit,
        registrationUnavailableCallback: (() -> Unit)? = null
    ): Application.ActivityLifecycleCallbacks? {
        return when {
            activity == null -> {
                registrationUnavailableCallback?.invoke()
                null
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                ActivityStateCallbacks(onStoppedCallback, onResumedCallback).also { lifecycleCallbacks ->
                    registerCallbacks(activity, lifecycleCallbacks)
                }
            }
            else -> {
                registrationUnavailableCallback?.invoke()
                null
            }
        }
    }
    
    private fun registerCallbacks(
        activity: Activity?,
        activityStateCallbacks: BaseActivityCallbacks?
    ) {
        if (activityStateCallbacks != null && activity != null) {
            try {
                activity.registerActivityLifecycleCallbacks(activityStateCallbacks)
            } catch (e: Exception) {
                Logger2.logError(e)
            }
        }
    }
    
    private fun unregisterCallbacks(
        activity: Activity?,
        activityStateCallbacks: Application.ActivityLifecycleCallbacks?
    ) {
        if (activityStateCallbacks != null && activity != null) {
            try {
                activity.unregisterActivityLifecycleCallbacks(activityStateCallbacks)
            } catch (e: Exception) {
                Logger2.logError(e)
            }
        }
    }
    
    class ActivityStateCallbacks(
        private val onStopped: (Activity) -> Unit,
        private val onResumed: (Activity) -> Unit
    ) : BaseActivityCallbacks() {
        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            onResumed.invoke(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)
            onStopped.invoke(activity)
        }
    }
}
