/*
 * Shows a fullscreen ad in Compose, driven by the view model's UI state: a background color, one
 * scene at a time chosen by index from the view model's scene list, an optional end card, and a
 * native FrameLayout laid over everything. State flows from uiState into the tree, and end-card
 * clicks go back to the view model. The FrameLayout is created once and handed to the view model
 * before it is placed on screen.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import android.widget.FrameLayout
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenHtmlSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenImageSceneViewModel
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel

@Composable
internal fun FullscreenAdScreen(
    viewModel: FullscreenAdViewModel,
    modifier: Modifier = Modifier,
) {
    val state by viewModel.uiState.collectAsState()
    val sceneViewModels = viewModel.sceneViewModels
    val context = LocalContext.current
    // remember keeps one FrameLayout across recompositions, so onAdSessionViewAttached runs only
    // when this screen first enters composition, not on every new uiState.
    val layout = remember {
        FrameLayout(context).also {
            viewModel.onAdSessionViewAttached(it)
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(state.backgroundColor),
    ) {
        // Keyed on targetSceneIndex: when the index changes, the old scene fades out while the new
        // one fades in, both over 1000 ms. An index outside the list, such as -1 or the list size,
        // gives null and shows an empty scene.
        AnimatedContent(
            targetState = state.targetSceneIndex,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = {
                fadeIn(animationSpec = tween(1000)) togetherWith fadeOut(animationSpec = tween(1000))
            },
            label = ""
        ) { targetScene ->

            when (val sceneModel = sceneViewModels.getOrNull(targetScene)) {
                is FullscreenHtmlSceneViewModel ->
                    FullscreenAdHtmlScreen(
                        viewModel = sceneModel,
                        Modifier.fillMaxSize()
                    )

                is FullscreenImageSceneViewModel ->
                    FullscreenAdImageScreen(
                        viewModel = sceneModel,
                        modifier = Modifier.fillMaxSize()
                    )

                is FullscreenVideoSceneViewModel ->
                    FullscreenAdVideoScreen(
                        viewModel = sceneModel,
                        shouldPlay = true,
                        modifier = Modifier.fillMaxSize()
                    )

                else -> Unit
            }
        }
        // The end card needs both the flag and a non-null promotedApp; with the flag set but no
        // app, nothing is drawn.
        if (state.showEndCard) {
            val promotedApp = state.promotedApp
            if (promotedApp != null) {
                FullscreenAdEndCard(
                    promotedApp = promotedApp,
                    config = state.endCardConfig,
                    onClick = { viewModel.onEndCardClicked(it) },
                    onCloseClick = { viewModel.onEndCardClose() },
                )
            }
        }
        // Declared last, so the FrameLayout sits above the scenes and end card. matchParentSize
        // fits it to the Box without changing the Box's own size.
        AndroidView(
            factory = { layout },
            modifier = Modifier
                .matchParentSize(),
        )
    }
}
