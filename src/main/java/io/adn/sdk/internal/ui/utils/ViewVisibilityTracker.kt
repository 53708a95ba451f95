/*
 * Polls a view's visible fraction on a coroutine scope at a fixed interval and calls back only
 * when the value changes. A small state field guards the calls. start runs only from None, and
 * stop runs only from Active. stop resets the state to None, so tracking can begin again. destroy
 * cancels the whole scope and leaves the tracker in Destroyed, where start returns at once.
 */
package io.adn.sdk.internal.ui.utils

import android.view.View
import io.adn.sdk.internal.common.model.Destroyable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class ViewVisibilityTracker(
    private val intervalMs: Long = 600L,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : Destroyable {
    private var visibilityJob: Job? = null
    private var lastVisiblePercent: Float = 0f
    private var state: TrackerState = TrackerState.None

    fun start(
        view: View,
        onVisiblePercentChanged: (Float) -> Unit,
    ) {
        // Returns at once unless the state is None, so a destroyed tracker cannot restart.
        if (state != TrackerState.None) return

        visibilityJob =
            scope.launch {
                state = TrackerState.Active
                while (isActive) {
                    delay(intervalMs)

                    val currentPercent = view.getVisiblePercent()

                    // lastVisiblePercent starts at 0, so a view that stays fully hidden never
                    // triggers the callback.
                    if (currentPercent != lastVisiblePercent) {
                        lastVisiblePercent = currentPercent
                        onVisiblePercentChanged(currentPercent)
                    }
                }
            }
    }

    fun stop() {
        if (state != TrackerState.Active) return

        visibilityJob?.cancel()
        visibilityJob = null
        // Resetting to 0 means the next start reports any non-zero fraction again.
        lastVisiblePercent = 0f
        state = TrackerState.None
    }

    override fun destroy() {
        visibilityJob?.cancel()
        scope.cancel()
        state = TrackerState.Destroyed
    }

    private enum class TrackerState { None, Active, Destroyed }
}
