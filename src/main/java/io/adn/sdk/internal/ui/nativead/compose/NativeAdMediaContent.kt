/*
 * Renders a native ad's media area in Compose, choosing a video or an image layout from the view
 * model's runtime type. Both layouts fill the available space, send taps to the model, and lay an
 * AdTrackingView over the whole box so attach and detach events for the asset's uuid reach the
 * model. The video layout reads the model's uiState as Compose state and sends player callbacks
 * back to the model. It also keeps a local playing flag that drives the control buttons. The image
 * layout loads the asset file with Coil and reports whether it rendered or failed.
 */
package io.adn.sdk.internal.ui.nativead.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.ui.common.design.compose.AdTrackingView
import io.adn.sdk.internal.ui.common.design.compose.MuteButton
import io.adn.sdk.internal.ui.common.design.compose.PlayButton
import io.adn.sdk.internal.ui.common.design.compose.ExoVideoPlayer
import io.adn.sdk.internal.ui.nativead.NativeImageMediaViewModel
import io.adn.sdk.internal.ui.nativead.NativeMediaViewModel
import io.adn.sdk.internal.ui.nativead.NativeVideoMediaViewModel
import io.adn.sdk.internal.ui.utils.message
import io.adn.sdk.internal.ui.utils.noRippleClickable

@Composable
internal fun NativeAdMediaContent(viewModel: NativeMediaViewModel) {
    // A model that is neither subtype renders nothing here.
    when (viewModel) {
        is NativeVideoMediaViewModel -> VideoContent(viewModel)
        is NativeImageMediaViewModel -> ImageContent(viewModel)
    }
}

@Composable
private fun VideoContent(model: NativeVideoMediaViewModel) {
    val state = model.uiState.collectAsState()
    val asset = model.asset
    // Remembered only while this composable stays in composition, and starts false. Player state
    // changes set it, and so does the play button, which sets it before the player reports back,
    // so the buttons update at once.
    val isPlaying = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .noRippleClickable { model.onClicked() },
        contentAlignment = Alignment.TopStart
    ) {
        ExoVideoPlayer(
            modifier = Modifier.fillMaxSize(),
            file = asset.resource.file,
            playAutomatically = state.value.isVisible && state.value.shouldPlay,
            seekToMillis = state.value.lastPosition,
            isMute = state.value.isMuted,
            onFirstFrameRendered = { model.onPlaybackStart() },
            onPlayerStateChanged = { isPlaying.value = it is VideoState.Playing; model.onPlaybackStateChange(it) },
            onProgress = { model.onPlayerProgress(it) },
            onError = { model.onError(it) }
        )

        // matchParentSize makes the overlay cover the box's size as the player sets it, without
        // changing that size.
        AdTrackingView(
            uuid = asset.uuid,
            modifier = Modifier.matchParentSize(),
            onViewAttached = { model.onViewAttached(it) },
            onViewDetached = { model.onViewDetached() }
        )

        ControlButtons(
            modifier = Modifier.align(Alignment.BottomStart),
            visible = state.value.isVisible,
            playing = isPlaying.value,
            muted = state.value.isMuted,
            onMuteToggle = model::onMuteToggle,
            onPlayToggle = { isPlaying.value = it; model.onPlayToggle(it) }
        )
    }
}

@Composable
private fun ControlButtons(
    visible: Boolean,
    playing: Boolean,
    muted: Boolean,
    onMuteToggle: (Boolean) -> Unit,
    onPlayToggle: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        MuteButton(
            isEnabled = visible && playing,
            isMuted = muted,
            onMuteChange = onMuteToggle,
            modifier = Modifier
        )
        Spacer(Modifier.width(8.dp))
        PlayButton(
            isEnabled = visible,
            isPlaying = playing,
            onPlayStateChange = onPlayToggle,
            modifier = Modifier
        )
    }
}

@Composable
private fun ImageContent(model: NativeImageMediaViewModel) {
    val asset = model.asset

    Box(
        modifier = Modifier
            .fillMaxSize()
            .noRippleClickable { model.onClicked() },
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the box and cuts off overflow. The error result is turned into text through
        // the message helper before it reaches the model.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(asset.resource.file)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            onSuccess = { model.onImageRendered() },
            onError = { model.onError(it.message()) },
            contentScale = ContentScale.Crop,
        )

        AdTrackingView(
            uuid = asset.uuid,
            modifier = Modifier.matchParentSize(),
            onViewAttached = { model.onViewAttached(it) },
            onViewDetached = { model.onViewDetached() }
        )
    }
}
