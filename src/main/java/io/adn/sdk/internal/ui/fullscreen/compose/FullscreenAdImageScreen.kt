/*
 * Renders a fullscreen image ad by collecting the view model's UI state, drawing the media asset
 * cropped to fill the screen, and stacking privacy, CTA, store overlay and close controls on top
 * as the scene config allows. Every tap and each image load outcome goes to the view model, which
 * holds the state.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.ui.common.design.compose.closeButton
import io.adn.sdk.internal.ui.common.design.compose.ctaButton
import io.adn.sdk.internal.ui.common.design.compose.privacyButton
import io.adn.sdk.internal.ui.common.design.compose.storeOverlay
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenImageSceneViewModel
import io.adn.sdk.internal.ui.utils.UIConstants
import io.adn.sdk.internal.ui.utils.message
import io.adn.sdk.internal.ui.utils.noRippleClickable
import io.adn.sdk.publisher.AdnClickElement

/**
 * Fullscreen compose screen for image ads.
 *
 * Loads the media asset with Coil and overlays the shared UI elements (close, CTA, privacy,
 * store) by reusing the common compose composables.
 */
@Composable
internal fun FullscreenAdImageScreen(
    viewModel: FullscreenImageSceneViewModel,
    modifier: Modifier = Modifier,
) {
    // Recomposes whenever uiState emits; config is read from the scene itself, not from the state
    // flow.
    val uiState by viewModel.uiState.collectAsState()
    val config = viewModel.scene.config
    // Any asset that is not Media gives null, so no image is drawn, but the overlays below still
    // render.
    val media = uiState.sceneAsset as? SceneAsset.Media

    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(UIConstants.DEFAULT_BACKGROUND_COLOR),
    ) {
        // Keyed on Unit, so onShow runs once when the Box first enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.onShow()
        }

        // onDisplayed is reported only after Coil loads the image successfully; on failure the
        // result's message goes to onError instead.
        media?.let { media ->
            AsyncImage(
                model = media.resource.file,
                contentDescription = null,
                modifier =
                    Modifier
                        .fillMaxSize()
                        .noRippleClickable { viewModel.onClicked(AdnClickElement.MainMedia) },
                onSuccess = { viewModel.onDisplayed() },
                onError = { result -> viewModel.onError(result.message()) },
                contentScale = ContentScale.Crop,
            )
        }

        // Box draws children in declaration order, so later controls sit above earlier ones. Each
        // helper returns a function that takes the BoxScope, invoked here with this.
        if (config.privacyConfig.enabled) {
            privacyButton(config.privacyConfig) { viewModel.onPrivacyPolicyClicked() }(this)
        }

        if (config.ctaConfig.enabled) {
            ctaButton(
                config = config.ctaConfig,
                app = uiState.promotedApp,
            ) { viewModel.onClicked(AdnClickElement.Cta) }(this)
        }

        if (config.storeConfig.enabled) {
            // The store overlay needs a promoted app; with none it is skipped even when enabled.
            uiState.promotedApp?.let { promotedApp ->
                storeOverlay(
                    promotedApp = promotedApp,
                    delayBeforeDisplay = config.storeConfig.delay,
                    isDismissable = config.storeConfig.dismissable,
                    onCtaClick = { viewModel.onClicked(AdnClickElement.StoreOverlay) },
                )(this)
            }
        }

        // Shown without a config check and drawn last, so it sits topmost. Taps outside it report
        // a Close click rather than closing the ad.
        closeButton(
            config = uiState.effectiveCloseConfig,
            onClick = { viewModel.onClose() },
            onOutsideClick = { viewModel.onClicked(AdnClickElement.Close) },
        )(this)
    }
}
