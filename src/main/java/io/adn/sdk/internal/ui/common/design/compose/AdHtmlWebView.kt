/*
 * Shows an ad controller's existing web view inside Compose and routes its events to the caller's
 * callbacks. The redirection strategy is set before show, foreground changes and layout metrics
 * are forwarded, and the controller is destroyed on dispose.
 */
package io.adn.sdk.internal.ui.common.design.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.ui.common.lifecycle.ObserveLifecycle
import io.adn.sdk.internal.ui.common.mraid.MraidController
import io.adn.sdk.internal.ui.common.mraid.MraidControllerEvent
import io.adn.sdk.internal.ui.common.mraid.toAdLayoutMetrics
import io.adn.sdk.internal.ui.utils.detachFromParent

@Composable
internal fun AdHtmlWebView(
    controller: MraidController,
    strategy: RedirectionStrategy?,
    modifier: Modifier = Modifier,
    onDisplayed: () -> Unit,
    onDismiss: () -> Unit,
    onClick: () -> Unit,
) {
    // Without a view the function returns before any effect or lifecycle observer is registered.
    val view = controller.view ?: return
    val density = LocalDensity.current.density
    // Keyed on the controller, so collection restarts when another controller is passed.
    LaunchedEffect(controller) {
        controller.event.collect { event ->
            when (event) {
                is MraidControllerEvent.Displayed -> onDisplayed()
                is MraidControllerEvent.Dismiss -> onDismiss()
                is MraidControllerEvent.ClickThrough -> onClick()
            }
        }
    }

    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once on entering composition, so later strategy changes are not
        // applied.
        controller.setRedirectionStrategy(strategy)
        controller.show()
    }

    ObserveLifecycle(
        onForeground = { controller.updateForegroundState(true) },
        onBackground = { controller.updateForegroundState(false) },
        onDispose = { controller.destroy() },
    )

    AndroidView(
        factory = {
            view.detachFromParent()
            view
        },
        modifier = modifier
            .fillMaxSize()
            .onGloballyPositioned { layoutCoordinates ->
                controller.updateLayoutMetrics(layoutCoordinates.toAdLayoutMetrics(density))
            },
    )
}
