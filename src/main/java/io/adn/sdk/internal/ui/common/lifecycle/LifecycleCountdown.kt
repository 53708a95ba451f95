/*
 * Runs a coroutine that lowers a LifecycleCountdownState by one interval per tick and ties that
 * job to the callbacks passed to ObserveLifecycle. The foreground callback starts a job, and the
 * background and dispose callbacks cancel it.
 */
package io.adn.sdk.internal.ui.common.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun LifecycleCountdown(state: LifecycleCountdownState) {
    val scope = rememberCoroutineScope()
    // Keeps the running job across recompositions, so the stop callbacks cancel the job that the
    // start callback launched.
    val jobState = remember { mutableStateOf<Job?>(null) }

    val onStart = { startCountdownJob(scope, jobState, state) }
    val onStop = { jobState.value?.cancel() }
    val onDestroy = { jobState.value?.cancel() }

    ObserveLifecycle(onForeground = onStart, onBackground = { onStop() }, onDispose = { onDestroy() })
}

// Helper function to start the job
private fun startCountdownJob(
    scope: CoroutineScope,
    jobState: MutableState<Job?>,
    countdownState: LifecycleCountdownState,
) {
    // Cancelling first keeps a single loop decrementing, so repeated starts do not speed up the
    // countdown.
    jobState.value?.cancel() // Ensure no duplicate jobs are running
    jobState.value =
        scope.launch {
            // timeLeft lives in the state object, so a restarted job carries on from the remaining
            // value.
            while (!countdownState.isCountdownFinished()) {
                delay(countdownState.timeInterval)
                countdownState.decrementTimeLeft()
            }
        }
}

@Composable
fun rememberLifecycleCountdownState(initialTimeLeft: Long, timeInterval: Long): LifecycleCountdownState =
    rememberSaveable(saver = LifecycleCountdownState.saver) {
        LifecycleCountdownState(
            initialTimeLeft = initialTimeLeft,
            timeInterval = timeInterval,
        )
    }
