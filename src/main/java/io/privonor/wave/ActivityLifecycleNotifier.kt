/*
 * Relays the application's activity lifecycle events to a set of observers. After register is
 * called, the framework reports each event to this object. It logs the event and, inside a
 * cpuExecutor block, calls the matching method on every observer in the set. Saving instance state
 * is not forwarded. Observers can be added before or after registration, and a flag stops repeated
 * register calls from subscribing twice.
 */
package io.privonor.wave

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.privonor.wave.threading.cpuExecutor

internal class ActivityLifecycleNotifier(private val application: Application) :
    Application.ActivityLifecycleCallbacks {

    /**
     * Being a set, adding the same observer twice keeps one entry. As a Kotlin mutableSetOf, it is
     * iterated in insertion order.
     */
    private val callbacks = mutableSetOf<ActivityLifecycleObserver>()

    private var registered = false

    fun addCallback(callback: ActivityLifecycleObserver) {
        callbacks.add(callback)
    }

    fun register() {
        // Without this guard a second call would register this object again, and every observer
        // would receive each event twice.
        if (registered) return
        registered = true
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        cpuExecutor {
            OmLogger.debug("ActivityHandler#onActivityCreated: ${activity.componentName}")
            callbacks.forEach { it.onActivityCreated(activity) }
        }
    }

    override fun onActivityStarted(activity: Activity) = cpuExecutor {
        OmLogger.debug("ActivityHandler#onActivityStarted: ${activity.componentName}")
        callbacks.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) = cpuExecutor {
        OmLogger.debug("ActivityHandler#onActivityResumed: ${activity.componentName}")
        callbacks.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) = cpuExecutor {
        OmLogger.debug("ActivityHandler#onActivityPaused: ${activity.componentName}")
        callbacks.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) = cpuExecutor {
        OmLogger.debug("ActivityHandler#onActivityStopped: ${activity.componentName}")
        callbacks.forEach { it.onActivityStopped(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no-op
    }

    override fun onActivityDestroyed(activity: Activity) = cpuExecutor {
        OmLogger.debug("ActivityHandler#onActivityDestroyed: ${activity.componentName}")
        callbacks.forEach { it.onActivityDestroyed(activity) }
    }
}
