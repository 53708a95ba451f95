/*
 * Runs the fullscreen VAST ad as a sequence of screens: video, then an optional end card
 * (companion), then a click-through state or closing. The current state lives in
 * viewModel.callback, which the show methods, the video observer and the skip handler all read and
 * overwrite. transformState picks the next state from the current one, and renderState maps each
 * state to what is drawn. setupAdContent loads the companion hidden ahead of time, so showEndCard
 * only has to reveal it and start its measurement session.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import com.iab.omid.library.adjoeio.adsession.FriendlyObstructionPurpose
import io.privonor.wave.AdStateUnknown
import io.privonor.wave.AdViewModel
import io.privonor.wave.CompanionViewState
import io.privonor.wave.FullscreenAdPresenter
import io.privonor.wave.FullscreenBinding
import io.privonor.wave.Logger
import io.privonor.wave.MainViewState
import io.privonor.wave.MraidEngine
import io.privonor.wave.MraidUIView
import io.privonor.wave.MraidViewHandler
import io.privonor.wave.NoState
import io.privonor.wave.ObstructionInfo
import io.privonor.wave.OmAdSessionManager
import io.privonor.wave.OmAdType
import io.privonor.wave.R
import io.privonor.wave.ViewState
import io.privonor.wave.WebViewClickBridge
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.UIOptions
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent
import io.privonor.wave.setGone
import io.privonor.wave.setInvisible
import io.privonor.wave.setVisible
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.tryOptional

internal class VastUIView(
    viewModel: AdViewModel,
    binding: FullscreenBinding,
    mraidEngine: MraidEngine,
    omPrivonor: OmAdSessionManager
) : MraidUIView(viewModel, binding, mraidEngine, omPrivonor) {
    /**
     * Sets callback to MainViewState before anything else so later transitions start from the
     * video phase; nothing is drawn if the current ad is not a Vast ad. Non-rewarded ads get a
     * skip button of type SKIP with timeout 10000 unless the UI options override them.
     */
    private fun showMainState() {
        Logger.log("VastUIView#showMain: showing main View (VAST)")
        viewModel.callback = MainViewState
        val ad = viewModel.currentAdState as? FullscreenAd.Vast
        ad?.let {
            binding.videoPlayer.setVisible()
            binding.videoPlayer.playMedia(it.vastContent.media, viewModel.duration.toInt(), viewModel.viewScheduler)
            setupInstallButton(it)
            if (!it.isRewarded) {
                val defaultSkipButton = FullscreenAdPresenter.SkipButtonType.SKIP
                val privonorSkipButton = it.uiOptions?.video?.skipButton?.type ?: UIOptions.SkipButton.SkipButtonType.SKIP
                val overrideTimeout = it.uiOptions?.video?.skipButton?.timeout ?: 10000L
                showSkipButton(defaultSkipButton, privonorSkipButton, overrideTimeout)
            }

            // Video sessions pass the friendly obstructions from buildObstructions, so overlay
            // buttons are declared over the player.
            if (it.isOmEnabled) {
                omPrivonor.createVerificationSession(
                    adId = it.adId,
                    omAdType = OmAdType.NativeVideo,
                    adView = binding.videoPlayer,
                    verifications = it.vastContent.verifications.orEmpty(),
                    obstructions = buildObstructions(it)
                )
            }
        }
    }

    private fun hideControls() {
        binding.mute.setGone()
        binding.progress.setInvisible()
        binding.close.setGone()
        binding.skipVideo.setGone()
        binding.videoPlayer.setInvisible()
        binding.videoInstallButtonContainer.setGone()
    }

    private fun setupVideoListener() {
        binding.videoPlayer.setObserver(object : VastPlayer.PlaybackObserver {
            override fun onMilestone(milestone: VastPlayer.Milestone) {
                viewModel.onVastMilestone(milestone)
                // Milestones always go to the view model first; only COMPLETE also ends the video
                // phase.
                if (milestone == VastPlayer.Milestone.COMPLETE) {
                    handleVideoEnded()
                }
            }

            override fun onPlaybackError(exception: VastPlayer.PlaybackError) {
                // A playback error ends the video like completion does; the report runs on
                // cpuExecutor with the ad's tracking params, or empty ones when no ad state
                // exists.
                handleVideoEnded()
                cpuExecutor {
                    viewModel.report(
                        exception.tag,
                        exception, extras = viewModel.currentAdState?.trackingParams.orEmpty()
                    )
                }
            }

            override fun onProgress(progress: Int, duration: Int) {
                // Stores the current position, not the total length; showMainState passes this
                // value back into playMedia.
                viewModel.duration = progress.toLong()
                binding.progress.max = duration
                // Secondary progress is set to the full duration, so that bar always shows full.
                binding.progress.secondaryProgress = duration
                binding.progress.progress = progress
            }

            override fun onMuteChanged(muted: Boolean) {
                viewModel.setMuted(muted)
                val unmutedDrawable = R.drawable.privonor_btn_mute_24
                // A muted player shows the unmute icon, an unmuted one the mute icon.
                val muteImageResId = if (muted) R.drawable.privonor_btn_unmute_white else unmutedDrawable
                binding.mute.setImageResource(muteImageResId)
            }

            override fun onTap() {
                sendClickEvent(TrackRequest.Extras.Click.Location.VIDEO)

            }
        })
    }

    /**
     * With video UI options, the completion type decides what happens. Without them, the player is
     * destroyed only if the next state is not NoState; in the NoState case it stays behind the
     * immediate close button that renderState shows.
     */
    private fun handleVideoEnded() {
        val ad = viewModel.currentAdState as? FullscreenAd.Vast
        ad?.uiOptions?.video?.let {
            applyVideoAction(it)
        } ?: run {
            if (transformState(viewModel.callback) !is NoState) binding.videoPlayer.destroy()
            updateState(viewModel.callback)
        }
    }

    /**
     * True only when endCard.hide is explicitly true; any null along the chain gives false, and
     * transformState uses the negation to decide whether the companion screen is shown.
     */
    private fun hasEndCard(): Boolean {
        val ad = viewModel.currentAdState as? FullscreenAd.Vast
        return ad?.uiOptions?.endCard?.hide == true
    }

    /**
     * If the ad is not Vast or its companion is missing or invalid, the let yields null and the
     * run block advances the state instead of drawing an end card.
     */
    private fun showEndCard() {
        viewModel.callback = CompanionViewState
        val ad = viewModel.currentAdState as? FullscreenAd.Vast
        ad?.let {
            it.vastContent.companion?.takeIf { it.isValid }?.also { c ->
                viewModel.notifyAdShown()
                hideControls()

                mraidEngine.resumeWebView()

                when (c) {
                    is VastContent.Companion.Html -> {
                        mraidEngine.webView?.setVisible()
                        binding.root.setBackgroundColor(Color.WHITE)
                        mraidEngine.webView?.onResume()

                        if (it.isOmEnabled) {
                            mraidEngine.webView?.also { web ->
                                omPrivonor.createHtmlSession(adId = it.adId, adView = web)
                            }
                        }
                    }

                    is VastContent.Companion.Static -> {
                        binding.adImageHolder.setVisible()
                        // Made clickable only here; refresh turns it off so taps on the hidden
                        // image during video are not counted as companion clicks.
                        binding.adImageHolder.isClickable = true

                        if (it.isOmEnabled) {
                            omPrivonor.createVerificationSession(
                                adId = it.adId,
                                omAdType = OmAdType.NativeDisplay,
                                adView = binding.adImageHolder,
                                verifications = it.vastContent.verifications.orEmpty()
                            )
                        }
                    }

                    is VastContent.Companion.IFrame -> Unit
                }
                // End-card defaults are a CLOSE button with timeout 5000 unless endCard.skipButton
                // overrides them.
                val privonorSkipButton = it.uiOptions?.endCard?.skipButton?.type ?: UIOptions.SkipButton.SkipButtonType.CLOSE
                val overrideTimeout = it.uiOptions?.endCard?.skipButton?.timeout ?: 5000L
                showSkipButton(FullscreenAdPresenter.SkipButtonType.CLOSE, privonorSkipButton, overrideTimeout)
            }
        } ?: run {
            updateState(viewModel.callback)
        }
    }

    /**
     * Close and skip start disabled on each refresh, and the playback observer is installed again.
     */
    override fun refresh() {
        Logger.log("VastUIView#prepareMainState: loading vast players")
        super.refresh()
        binding.close.isEnabled = false
        binding.skipVideo.isEnabled = false
        binding.skipVideo.setOnClickListener(::onSkipClicked)
        binding.mute.setVisible()
        binding.mute.setOnClickListener(::onMuteClicked)
        binding.adImageHolder.isClickable = false
        setupVideoListener()
        binding.videoInstallButtonContainer.setOnClickListener { onInstallButtonClick(it) }
    }

    override fun renderState(state: ViewState) {
        when (state) {
            MainViewState -> showMainState()
            CompanionViewState -> showEndCard()
            AdStateUnknown -> showVastState()
            NoState -> {
                // The first NoState render after the video (callback still MainViewState) only
                // switches to NoState and shows a close button with no delay; a later NoState
                // render preloads the next ad.
                if (viewModel.callback is MainViewState) {
                    viewModel.callback = NoState
                    showSkipButton(
                        FullscreenAdPresenter.SkipButtonType.CLOSE,
                        UIOptions.SkipButton.SkipButtonType.CLOSE,
                        0
                    )
                    return
                }
                viewModel.preloadAd()
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // The view itself is the touch listener for the player, the companion image and the
        // install button.
        listOf(binding.videoPlayer, binding.adImageHolder, binding.videoInstallButtonContainer).forEach {
            it.setOnTouchListener(this)
        }
    }

    /**
     * Example: a video screen with a companion and endCard.hide not true gives CompanionViewState.
     * With hide true or no companion it is treated as if leaving the companion screen:
     * AdStateUnknown when a click-through exists, otherwise NoState. Both AdStateUnknown and
     * NoState lead to NoState.
     */
    override fun transformState(currentState: ViewState): ViewState {
        return when (currentState) {
            is MainViewState -> if (viewModel.hasCompanion() && !hasEndCard()) {
                CompanionViewState
            } else transformState(CompanionViewState)
            CompanionViewState -> if (viewModel.hasClickThrough()) AdStateUnknown else NoState
            AdStateUnknown, NoState -> NoState
        }
    }

    /**
     * The mute button is always declared. Close is declared only when neither a companion nor a
     * click-through follows, since the video is then the last screen. Skip and countdown are
     * declared only for non-rewarded ads, so a rewarded ad with a companion yields just the mute
     * entry.
     */
    private fun buildObstructions(vast: FullscreenAd.Vast): List<ObstructionInfo> {
        val listObstruction = mutableListOf<ObstructionInfo>()
        val muteButtonObstructionInfo = ObstructionInfo(binding.mute, FriendlyObstructionPurpose.VIDEO_CONTROLS, "SoundControl")
        listObstruction.add(muteButtonObstructionInfo)
        if (!viewModel.hasCompanion() && !viewModel.hasClickThrough()) {
            val closeButtonObstructionInfo = ObstructionInfo(binding.close, FriendlyObstructionPurpose.CLOSE_AD, "CloseAd")
            listObstruction.add(closeButtonObstructionInfo)
        }
        if (!vast.isRewarded) {
            val skipVideoButtonObstructionInfo = ObstructionInfo(binding.skipVideo, FriendlyObstructionPurpose.CLOSE_AD, "SkipAd")
            listObstruction.add(skipVideoButtonObstructionInfo)
            val countdownButtonObstructionInfo = ObstructionInfo(binding.countdownClose, FriendlyObstructionPurpose.OTHER, "CountdownTimerView")
            listObstruction.add(countdownButtonObstructionInfo)
        }
        return listObstruction
    }

    /**
     * Loads a valid companion while keeping it hidden. A static image gets the companion click
     * handler. HTML gets a web view with a click bridge exposed to JavaScript as "Privonor",
     * attached to adContainer and left invisible. IFrame companions load nothing, so showEndCard
     * then shows only controls hidden plus a close button.
     */
    fun setupAdContent(ad: FullscreenAd.Vast) {
        ad.vastContent.companion?.takeIf { it.isValid }?.also {
            when (it) {
                is VastContent.Companion.Static -> {
                    binding.adImageHolder.visibility = View.INVISIBLE
                    binding.adImageHolder.setImageURI(Uri.parse(it.resource.uriString()))
                    binding.adImageHolder.setOnClickListener(::onAdClicked)
                }

                is VastContent.Companion.Html -> {
                    mraidEngine.createWebView(
                        withJsInterface = false,
                        callback = MraidViewHandler(
                            viewModel, mraidEngine, omPrivonor
                        ),
                        additionalConfig = {
                            addJavascriptInterface(WebViewClickBridge(viewModel), "Privonor")

                        },
                        onComplete = {
                            mraidEngine.attachTo(binding.adContainer)
                            mraidEngine.loadData(it.content, ad.payloadId, ad.isOmEnabled)
                            mraidEngine.webView?.visibility = View.INVISIBLE
                            mraidEngine.webView.attachTouchListener()
                        }
                    )
                }

                is VastContent.Companion.IFrame -> Unit
            }
        }
    }

    private fun applyVideoAction(video: UIOptions.Video) {
        // A missing completion type is treated as SKIP.
        when (video.completionType ?: UIOptions.Video.CompletionType.SKIP) {
            UIOptions.Video.CompletionType.SKIP -> {
                binding.videoPlayer.destroy()
                updateState(viewModel.callback)
            }

            // LOOP replays the video, tells the view model about the loop and shows the skip
            // button right away, so the user leaves by skipping.
            UIOptions.Video.CompletionType.LOOP -> {
                scheduleSkipButton(video)
                binding.videoPlayer.replay()
                viewModel.loopVast()
            }

            // FREEZE releases the player without advancing the state; the screen stays until the
            // skip button is used.
            UIOptions.Video.CompletionType.FREEZE -> {
                binding.videoPlayer.release()
                scheduleSkipButton(video)
            }
        }
    }

    /**
     * Shown with timeout 0, using the configured button type or SKIP.
     */
    private fun scheduleSkipButton(video: UIOptions.Video) {
        val defaultSkipButton = FullscreenAdPresenter.SkipButtonType.CLOSE
        val privonorSkipButton = video.skipButton?.type ?: UIOptions.SkipButton.SkipButtonType.SKIP
        showSkipButton(defaultSkipButton, privonorSkipButton, 0)
    }

    private fun sendClickEvent(location: TrackRequest.Extras.Click.Location) {
        viewModel.onLocationClick(location)
    }

    private fun setupInstallButton(vast: FullscreenAd.Vast) {

        val installButtonConfig = vast.uiOptions?.video?.installButton
        val hasValidIcon = installButtonConfig?.icon?.isValid() == true

        // The install button appears only when configured with a valid icon, after its timeout on
        // the view scheduler, and slides in with an animation.
        if (installButtonConfig != null && hasValidIcon) {
            viewModel.viewScheduler.schedule(installButtonConfig.timeout) {
                binding.videoInstallButtonContainer.setVisible()
                val animation = AnimationUtils.loadAnimation(viewModel.app, R.anim.end_to_start_transition)
                binding.videoInstallButtonContainer.startAnimation(animation)
            }
        }
    }

    private fun onAdClicked(v: View) {
        viewModel.trackCompanionClick()
    }

    /**
     * The player is destroyed and the skip reported before computing the next state from callback.
     * NoState preloads the next ad directly instead of rendering the close button.
     */
    private fun onSkipClicked(v: View) {
        binding.videoPlayer.destroy()
        viewModel.skip()
        when (val newState = transformState(viewModel.callback)) {
            NoState -> viewModel.preloadAd()
            else -> applyState(newState)
        }
    }

    private fun onMuteClicked(v: View) {
        // The mute icon is not changed here; it updates through onMuteChanged in the playback
        // observer.
        tryOptional { binding.videoPlayer.toggleMute() }
    }

    /**
     * Install-button taps are tracked as clicks at INSTALL_BUTTON, separately from video taps
     * tracked at VIDEO.
     */
    private fun onInstallButtonClick(v: View) {
        sendClickEvent(TrackRequest.Extras.Click.Location.INSTALL_BUTTON)
    }
}
