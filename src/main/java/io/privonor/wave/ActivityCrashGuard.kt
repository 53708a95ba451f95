/*
 * Passes each newly created activity, seen through a lifecycle callback registered by start, to
 * ActivityHandler.b. Anything thrown there is caught and reported to SentryReport on cpuExecutor.
 * No activity is tracked until start has been called.
 */
package io.privonor.wave

import android.app.Activity
import io.privonor.wave.threading.cpuExecutor

internal class ActivityCrashGuard(
    private val activityLifecycleNotifier: ActivityLifecycleNotifier,
    private val sentryReport: SentryReport,
) {

    fun start() {
        registerCallbacks()
    }

    private fun registerCallbacks() {
        activityLifecycleNotifier.addCallback(object : ActivityLifecycleObserver {
            override fun onActivityCreated(activity: Activity) {
                trackActivity(activity)
            }
        })
    }

    private fun trackActivity(activity: Activity) {
        try {
            // Catching Throwable, not only Exception, keeps errors from leaving the lifecycle
            // callback.
            ActivityTracker.track(activity)
        } catch (t: Throwable) {
            // Failures are reported off the calling thread
            cpuExecutor { sentryReport.report("NATIVE_CODE_EXCEPTION", t, null) }
        }
    }

    private object ActivityTracker {

        fun track(activity: Activity) {
            ActivityHandler.b(activity)
        }
    }
}
