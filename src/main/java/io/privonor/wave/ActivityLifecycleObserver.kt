package io.privonor.wave

import android.app.Activity

/**
 * Observes the lifecycle events of Activities.
 *
 * This interface provides callbacks for when an Activity is created, started, resumed, paused, stopped, and destroyed.
 */
internal interface ActivityLifecycleObserver {

    /**
     * Called when an Activity is created.
     *
     * @param activity The Activity that was created.
     */
    fun onActivityCreated(activity: Activity) {}

    /**
     * Called when an Activity is started.
     *
     * @param activity The Activity that was started.
     */
    fun onActivityStarted(activity: Activity) {}

    /**
     * Called when an Activity is resumed.
     *
     * @param activity The Activity that was resumed.
     */
    fun onActivityResumed(activity: Activity) {}

    /**
     * Called when an Activity is paused.
     *
     * @param activity The Activity that was paused.
     */
    fun onActivityPaused(activity: Activity) {}

    /**
     * Called when an Activity is stopped.
     *
     * @param activity The Activity that was stopped.
     */
    fun onActivityStopped(activity: Activity) {}

    /**
     * Called when an Activity is destroyed.
     *
     * @param activity The Activity that was destroyed.
     */
    fun onActivityDestroyed(activity: Activity) {}
}
