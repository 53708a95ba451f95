/*
 * Forwards the current lifecycle owner's resume events to onForeground and its pause events to
 * onBackground. The observer stays registered while the effect is active. When the composable
 * leaves composition or the owner changes, the observer is removed and onDispose runs, and a new
 * owner gets a fresh observer.
 */
package io.adn.sdk.internal.ui.common.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
internal fun ObserveLifecycle(
    onForeground: () -> Unit,
    onBackground: () -> Unit,
    onDispose: () -> Unit,
) {
    val owner = LocalLifecycleOwner.current
    val currentOwner by rememberUpdatedState(owner)

    DisposableEffect(currentOwner) {
        val lifecycle = currentOwner.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME  -> onForeground()
                Lifecycle.Event.ON_PAUSE   -> onBackground()
                else                  -> Unit
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // Runs after the observer is removed, so no further foreground or background calls
            // follow it.
            onDispose()
        }
    }
}
