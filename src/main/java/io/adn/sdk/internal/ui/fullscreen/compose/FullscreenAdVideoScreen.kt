/*
 * Renders a fullscreen video ad as one background-filled box whose children stack in declaration
 * order: the video, an optional tap layer, then mute, CTA, progress, privacy, store overlay and
 * close controls. Most controls are switched on by the scene config; the close button is always
 * drawn, last and therefore on top. Player callbacks update local playing, mute and progress state
 * that drives the controls, and each event is also forwarded to the view model. The view model's
 * uiState supplies the asset, promoted app and effective close config, and every user action is
 * reported back to it.
 */
package io.adn.sdk.internal.ui.fullscreen.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import io.adn.sdk.internal.domain.model.ad.ClickStrategy
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.model.ui.PlaybackProgress
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.ui.common.design.compose.ExoVideoPlayer
import io.adn.sdk.internal.ui.common.design.compose.closeButton
import io.adn.sdk.internal.ui.common.design.compose.ctaButton
import io.adn.sdk.internal.ui.common.design.compose.muteButton
import io.adn.sdk.internal.ui.common.design.compose.privacyButton
import io.adn.sdk.internal.ui.common.design.compose.storeOverlay
import io.adn.sdk.internal.ui.common.design.compose.videoProgressBar
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenVideoSceneViewModel
import io.adn.sdk.internal.ui.utils.UIConstants
import io.adn.sdk.internal.ui.utils.noRippleClickable
import io.adn.sdk.publisher.AdnClickElement

/**
 * Fullscreen video ad overlay with playback controls.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
internal fun FullscreenAdVideoScreen(
    viewModel: FullscreenVideoSceneViewModel,
    shouldPlay: Boolean,
    modifier: Modifier = Modifier,
) {
    // Recomposes the screen whenever the view model's uiState emits a new value.
    val uiState by viewModel.uiState.collectAsState()
    val config = viewModel.scene.config
    // Only a Media asset yields a video; any other asset gives null, which hides both the player
    // and the mute button.
    val mediaAsset = uiState.sceneAsset as? SceneAsset.Media

    // Starts false, so the mute button stays disabled until the player reports Playing.
    var isPlaying by remember { mutableStateOf(false) }
    // Seeded once from the scene's mute flag; later toggles live here and reach the player on
    // recomposition.
    var isMuted by remember { mutableStateOf(viewModel.scene.isMute) }
    // Null until the first progress callback, which keeps the progress bar hidden until then.
    var currentProgress by remember { mutableStateOf<PlaybackProgress?>(null) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(UIConstants.DEFAULT_BACKGROUND_COLOR),
    ) {
        // The Unit key runs onShow once when the screen enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.onShow()
        }

        // Video player
        if (mediaAsset != null) {
            val videoFile = mediaAsset.resource.file
            // Each callback first updates the local state that drives the controls and then
            // forwards to the view model; the first rendered frame reports the ad as displayed,
            // separately from onShow.
            ExoVideoPlayer(
                Modifier.matchParentSize(),
                videoFile,
                shouldPlay,
                0L,
                isMuted,
                looping = false,
                onFirstFrameRendered = { viewModel.onDisplayed() },
                onPlayerStateChanged = { state ->
                    isPlaying = (state == VideoState.Playing)
                    viewModel.onPlaybackStateChange(state)
                },
                onProgress = { progress ->
                    currentProgress = progress
                    viewModel.onPlayerProgress(progress)
                },
                onError = { error -> viewModel.onError(error) },
            )
        }

        // "All" clickable overlay
        if (config.ctaConfig.clickStrategy == ClickStrategy.All) {
            // Declared after the player, so it covers the video and takes taps on it, while
            // controls declared below draw above it and keep their own taps.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .noRippleClickable(onClick = { viewModel.onClicked(AdnClickElement.MainMedia) }),
            )
        }

        // Mute button
        if (mediaAsset != null && config.muteConfig.enabled) {
            // Enabled only while the player state is Playing; the builder returns a BoxScope
            // lambda, invoked with this box.
            muteButton(
                config = config.muteConfig,
                isEnabled = isPlaying,
                isMuted = isMuted,
                onMuteChange = { muted ->
                    isMuted = muted
                    viewModel.onMuteToggle(muted)
                },
            ).invoke(this)
        }

        // CTA button
        if (config.ctaConfig.enabled) {
            // promotedApp is passed as is, even when it is null.
            ctaButton(
                config = config.ctaConfig,
                app = uiState.promotedApp,
                onClick = {
                    viewModel.onClicked(AdnClickElement.Cta)
                },
            ).invoke(this)
        }

        // Progress bar
        if (config.progressConfig.enabled && currentProgress != null) {
            // Drawn only once progress exists, with the last reported progress and the current
            // playing flag.
            videoProgressBar(
                config = config.progressConfig,
                isPlaying = isPlaying,
                progress = currentProgress,
            ).invoke(this)
        }

        // Privacy button
        if (config.privacyConfig.enabled) {
            // Privacy taps go to a separate view model handler rather than onClicked.
            privacyButton(
                config = config.privacyConfig,
                onClick = { viewModel.onPrivacyPolicyClicked() },
            ).invoke(this)
        }

        // Store overlay
        if (config.storeConfig.enabled) {
            // With no promoted app the store overlay is skipped even when the config enables it.
            uiState.promotedApp?.let { promotedApp ->
                storeOverlay(
                    promotedApp = promotedApp,
                    delayBeforeDisplay = config.storeConfig.delay,
                    isDismissable = config.storeConfig.dismissable,
                    onCtaClick = { viewModel.onClicked(AdnClickElement.StoreOverlay) },
                ).invoke(this)
            }
        }

        // Close button (always last for z-order)
        closeButton(
            config = uiState.effectiveCloseConfig,
            onClick = { viewModel.onClose() },
            onOutsideClick = { viewModel.onClicked(AdnClickElement.Close) },
        ).invoke(this)
    }
}
