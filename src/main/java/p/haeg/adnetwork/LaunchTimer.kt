package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/** Measures how long the SDK took from the app's launch to a completed initialization. */
object LaunchTimer {
    @Volatile
    var launchTime: Long = 0
        private set

    fun start(appLaunchTime: Long) {
        launchTime = appLaunchTime
    }

    /** Logs the time since launch, once a launch time is known. */
    fun check(dispatcher: CoroutineDispatcher) {
        if (launchTime <= 0) return
        CoroutineScopeHolder.defaultScope.launch(dispatcher) {
            Logger2.debug("AppHarbr initialized ${System.currentTimeMillis() - launchTime} ms after launch")
        }
    }
}
