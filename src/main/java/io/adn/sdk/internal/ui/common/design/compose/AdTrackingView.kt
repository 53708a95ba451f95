/*
 * Embeds an empty FrameLayout in Compose so ad tracking code gets a real Android view, reporting
 * it through onViewAttached for each uuid and calling onViewDetached when the uuid changes or the
 * composable leaves.
 */
package io.adn.sdk.internal.ui.common.design.compose

import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

@Composable
internal fun AdTrackingView(
    uuid: String,
    modifier: Modifier,
    onViewAttached: (View) -> Unit,
    onViewDetached: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so the factory and both callbacks share one view instance across recompositions.
    val adTrackingView = remember {
        FrameLayout(context)
    }

    AndroidView(
        factory = {
            adTrackingView
        },
        modifier = modifier
    )

    // A new uuid first runs the old onDispose, then reports the same view again.
    DisposableEffect(uuid) {
        onViewAttached(adTrackingView)
        onDispose {
            onViewDetached()
        }
    }
}
