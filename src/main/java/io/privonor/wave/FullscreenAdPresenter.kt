package io.privonor.wave

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.UIOptions

/**
 * Abstract base class for presenting fullscreen ads.
 *
 * This class handles common logic for ads, such as managing view visibility,
 * state updates, and skip button behavior.
 *
 * @param viewModel viewModel of the ad screen.
 * @param binding binding of the ad screen views.
 */
internal abstract class FullscreenAdPresenter(
    protected val viewModel: AdViewModel,
    protected val binding: FullscreenBinding,
) {

    /**
     * Called when the ad is shown to the user.
     */
    abstract fun onVisible()

    /**
     * Called when the ad fullscreen screen is dismissed, the subclasses should cancel
     * all callbacks
     */
    abstract fun onDismissed()

    /**
     * Called when the install prompt is to be shown
     */
    abstract fun onInstallPrompt(prompt: FullscreenAd.InstallPrompt)

    /**
     * Refreshes the view (e.g., ensuring the ad is visible).
     */
    open fun refresh() {
        onVisible()
    }

    /**
     * Updates the view state by transforming then applying it.
     * This is the primary entry point for updating the ad's UI.
     *
     * @param currentState Base ViewState for this presenters
     */
    fun updateState(currentState: ViewState) {
        val transformedState = transformState(currentState)
        applyState(transformedState)
    }

    /**
     * Applies the transformed state to the view, notifies the scheduler,
     * and triggers the `onShow` callback in the view model.
     *
     * @param currentState The final, transformed view state.
     */
    fun applyState(currentState: ViewState) {
        viewModel.viewScheduler.clearTasks()
        renderState(currentState)
        viewModel.onShow(currentState)
    }

    /**
     * Hides common controls like the countdown timer, close button, and skip button.
     */
    private fun hideControls() {
        binding.run {
            countdownClose.setGone()
            close.setGone()
            skipVideo.setGone()
        }
    }

    /**
     * Transforms the given current state (i.e., make adjustments if needed)
     *
     * @param currentState The current view state to transform.
     * @return The transformed view state.
     */
    abstract fun transformState(currentState: ViewState): ViewState

    /**
     * Renders the given view state onto the UI.
     *
     * @param currentState  The state to render.
     */
    abstract fun renderState(currentState: ViewState)

    /**
     * Displays the skip/close button at the given [buttonType] and [uiType]
     *
     * @param buttonType Can be close or skip
     * @param uiType If close button is selected, just pass [UIOptions.SkipButton.SkipButtonType.CLOSE].
     *               If skip button, pass [UIOptions.SkipButton.SkipButtonType.FAST_FORWARD] or [UIOptions.SkipButton.SkipButtonType.SKIP]
     */
    protected fun showSkipButton(
        buttonType: SkipButtonType,
        uiType: UIOptions.SkipButton.SkipButtonType,
        skipOffset: Long,
    ) {
        viewModel.viewScheduler.schedule(skipOffset) {
            val button = when (buttonType) {
                SkipButtonType.CLOSE -> binding.close
                SkipButtonType.SKIP -> binding.skipVideo
            }
            hideControls()
            button.setVisible()
            button.isEnabled = true
            button.setImageResource(getSkipButtonIcon(uiType))
        }
        viewModel.viewScheduler.scheduleWithElapsed { remaining ->
            if (remaining < skipOffset) {
                binding.countdownClose.setVisible()
                binding.countdownClose.updateProgress(remaining.toInt(), skipOffset.toInt(), textToUpdate = "")
            }
        }
    }

    /**
     * Return the icon of the skip/close button
     */
    open fun getSkipButtonIcon(type: UIOptions.SkipButton.SkipButtonType): Int {
        return when (type) {
            UIOptions.SkipButton.SkipButtonType.FAST_FORWARD -> R.drawable.ic_privonor_full_ad_fast_forward
            UIOptions.SkipButton.SkipButtonType.SKIP -> R.drawable.ic_privonor_full_ad_skip
            UIOptions.SkipButton.SkipButtonType.CLOSE -> R.drawable.ic_privonor_full_ad_close
        }
    }

    /**
     * Type of the skip button, (CLOSE) represent the close button icon at the header,
     * (SKIP) represent the skip button at the footer
     */
    internal enum class SkipButtonType { CLOSE, SKIP }
}
