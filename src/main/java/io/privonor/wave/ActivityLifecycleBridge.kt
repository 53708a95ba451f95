/*
 * Whenever an activity stops or is destroyed, passes the current time in milliseconds to the
 * AdEventDispatcher via setTime; nothing is observed until register is called.
 */
package io.privonor.wave

import android.app.Activity

internal class ActivityLifecycleBridge(
    private val activityLifecycleNotifier: ActivityLifecycleNotifier,
    private val waveLifecycle: AdEventDispatcher
) {
    private var registered = false

    fun register() {
        // Repeated calls return early, so at most one observer is ever added.
        if (registered) return
        registered = true
        activityLifecycleNotifier.addCallback(object : ActivityLifecycleObserver {

            override fun onActivityStopped(activity: Activity) {
                waveLifecycle.setTime(DateTimeUtils.nowMillis())
            }

            override fun onActivityDestroyed(activity: Activity) {
                waveLifecycle.setTime(DateTimeUtils.nowMillis())
            }
        })
    }
}
