/*
 * Renders a fullscreen HTML ad scene as layers stacked in one full-size Box: the web view, an
 * optional loading card, then privacy, call-to-action, store overlay and close controls. Later
 * children in a Box draw above earlier ones, so the close button, added last, sits on top of
 * everything. What appears comes from two sources: the view model's observed uiState and the fixed
 * scene config. Every user action is routed back into the view model. onShow is requested once
 * when the screen enters composition.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import io.adn.sdk.R
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.ui.common.design.compose.AdHtmlWebView
import io.adn.sdk.internal.ui.common.design.compose.ctaButton
import io.adn.sdk.internal.ui.common.design.compose.closeButton
import io.adn.sdk.internal.ui.common.design.compose.privacyButton
import io.adn.sdk.internal.ui.common.design.compose.storeOverlay
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenHtmlSceneViewModel
import io.adn.sdk.internal.ui.utils.UIConstants
import io.adn.sdk.publisher.AdnClickElement

@Composable
internal fun FullscreenAdHtmlScreen(
    viewModel: FullscreenHtmlSceneViewModel,
    modifier: Modifier = Modifier,
) {
    // collectAsState re-runs this composable each time the view model emits a new state.
    val uiState by viewModel.uiState.collectAsState()
    val sceneConfig = viewModel.scene.config
    // The web view is drawn only for an Html asset; a null or other asset type leaves the web
    // layer empty.
    val htmlAsset = uiState.sceneAsset as? SceneAsset.Html
    val promotedApp = uiState.promotedApp
    // The loading card is shown only when the scene allows it and the state asks for it.
    val showLoadingCard = sceneConfig.loadingCardEnabled && uiState.showLoadingCard

    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(UIConstants.DEFAULT_BACKGROUND_COLOR),
        contentAlignment = Alignment.TopStart,
    ) {
        // With a Unit key the effect runs once per entry into composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.onShow()
        }

        if (htmlAsset != null) {
            // Web-view dismissal and the close button both end in onClose; a click in the HTML
            // content is reported as MainMedia.
            AdHtmlWebView(
                controller = htmlAsset.controller,
                strategy = sceneConfig.redirectionStrategy,
                modifier = Modifier.fillMaxSize(),
                onDisplayed = {
                    viewModel.onDisplayed()
                },
                onDismiss = {
                    viewModel.onClose()
                },
                onClick = {
                    viewModel.onClicked(AdnClickElement.MainMedia)
                },
            )
        }

        if (showLoadingCard) {
            FullscreenAdLoadingScreen(
                promotedApp?.icon,
                stringResource(R.string.adn__loading),
            )
        }

        if (sceneConfig.privacyConfig.enabled) {
            // Each control helper returns a function that is invoked with the enclosing BoxScope.
            privacyButton(
                config = sceneConfig.privacyConfig,
                onClick = {
                    viewModel.onPrivacyPolicyClicked()
                },
            ).invoke(this)
        }

        if (sceneConfig.ctaConfig.enabled) {
            ctaButton(
                config = sceneConfig.ctaConfig,
                app = uiState.promotedApp,
                onClick = {
                    viewModel.onClicked(AdnClickElement.Cta)
                },
            ).invoke(this)
        }

        // The store overlay stays hidden while the loading card is showing. It is also skipped
        // when there is no promoted app.
        if (sceneConfig.storeConfig.enabled &&
            !showLoadingCard
        ) {
            uiState.promotedApp?.let { promotedApp ->
                storeOverlay(
                    promotedApp,
                    sceneConfig.storeConfig.delay,
                    sceneConfig.storeConfig.dismissable,
                    { viewModel.onClicked(AdnClickElement.StoreOverlay) },
                ).invoke(this)
            }
        }

        val closeConfig = uiState.effectiveCloseConfig

        // The close button has no enabled check here, so it is always composed. A tap on it closes
        // the ad, while an outside click is reported as a Close click.
        closeButton(
            config = closeConfig,
            onClick = { viewModel.onClose() },
            onOutsideClick = { viewModel.onClicked(AdnClickElement.Close) },
        ).invoke(this)
    }
}
