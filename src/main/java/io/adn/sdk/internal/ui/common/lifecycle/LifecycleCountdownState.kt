/*
 * Holds a countdown's remaining time in Compose state, so readers of timeLeft recompose on each
 * decrement, and provides a saver for rememberSaveable.
 */
package io.adn.sdk.internal.ui.common.lifecycle

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class LifecycleCountdownState(
    initialTimeLeft: Long,
    val timeInterval: Long,
) {
    init {
        // A zero interval would make decrementing leave timeLeft unchanged, so the countdown would
        // never finish.
        require(initialTimeLeft >= 0 && timeInterval > 0) {
            "Time left and interval must be non-negative and interval must be greater than zero."
        }
    }

    private val timeLeftState: MutableLongState = mutableLongStateOf(initialTimeLeft)

    var timeLeft
        get() = timeLeftState.longValue
        private set(value) {
            timeLeftState.longValue = value
        }

    /**
     * Subtracts a whole interval, so the value can pass zero: 5 with interval 2 goes 5, 3, 1, -1.
     */
    fun decrementTimeLeft() {
        if (timeLeft > 0) {
            timeLeft -= timeInterval
        }
    }

    /**
     * Uses <= so a value that overshoots below zero still counts as finished.
     */
    fun isCountdownFinished(): Boolean = timeLeft <= 0

    /**
     * Restore reads each entry as a Number because the saved list is typed as Any.
     */
    companion object {
        // Persists the remaining time and the interval so the state survives configuration changes
        val saver: Saver<LifecycleCountdownState, Any> =
            listSaver<LifecycleCountdownState, Any>(
                save = {
                    listOf(it.timeLeft, it.timeInterval)
                },
                restore = {
                    LifecycleCountdownState(
                        initialTimeLeft = (it[0] as Number).toLong(),
                        timeInterval = (it[1] as Number).toLong(),
                    )
                },
            )
    }
}
