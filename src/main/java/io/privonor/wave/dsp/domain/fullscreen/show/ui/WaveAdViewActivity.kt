/*
 * Shows a fullscreen ad. It reads an ad id and view type from the launching intent, builds an
 * AdViewModel through a factory, and picks an MRAID or VAST presenter based on the view model's
 * type. onCreate inflates the layout, wires the close button, an info bottom sheet and cutout and
 * inset adjustments, then subscribes to LiveData that deliver ad content, URLs to open and signals
 * to finish. The lifecycle callbacks and the bottom sheet's show and dismiss listeners share the
 * view model's scheduler and the video player, and pause both while the sheet is open or the
 * activity is paused. Any exception during setup is reported to the view model and ends the
 * activity.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.privonor.wave.AdViewModel
import io.privonor.wave.PrivonorBottomSheetBinding
import io.privonor.wave.BaseActivity
import io.privonor.wave.FullscreenAdPresenter
import io.privonor.wave.FullscreenBinding
import io.privonor.wave.MainViewState
import io.privonor.wave.MraidUIView
import io.privonor.wave.R
import io.privonor.wave.SdkViewModelFactory
import io.privonor.wave.SentryReport
import io.privonor.wave.ServiceContainer
import io.privonor.wave.ServiceLocator
import io.privonor.wave.WaveLogger
import io.privonor.wave.addPositiveOffsets
import io.privonor.wave.applyInsetsMarginsAndPadding
import io.privonor.wave.applyMarginsFromRect
import io.privonor.wave.applyNavigationBarPadding
import io.privonor.wave.applyPadding
import io.privonor.wave.isViewIntersecting
import io.privonor.wave.launchUrl
import io.privonor.wave.screenLocation
import io.privonor.wave.setVisible
import io.privonor.wave.sumRects
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast.VastUIView
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.ui.license.LicenseActivity

/** Ad Activity is shown when ad is triggered by SDK. */
internal class WaveAdViewActivity : BaseActivity() {

    /**
     * Assigned in setupBottomSheet. The readyLiveData observer dereferences it, so
     * setupBottomSheet has to run before observeViewModel.
     */
    private lateinit var bottomSheetBinding: PrivonorBottomSheetBinding

    /**
     * Created on first access with the sheet expanded. onPause and onResume read isShowing, so the
     * dialog gets created even if it is never shown.
     */
    private val bottomSheetDialog: BottomSheetDialog by lazy {
        BottomSheetDialog(this, R.style.PrivonorWaveBottomSheetDialogTheme).apply {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Inflated first in onCreate. The lazy adController captures it, so adController must not be
     * touched before this is assigned.
     */
    lateinit var binding: FullscreenBinding

    /**
     * These getters read the service locators on every access instead of caching the values.
     */
    private val eventTracker
        get() = ServiceLocator.requestBuilder

    private val config
        get() = ServiceContainer.trackingStore

    private val statsTracker
        get() = ServiceLocator.adFormatStore

    /**
     * The intent is read the first time this is accessed. If the extras are missing, the factory
     * receives an empty bundle.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            SdkViewModelFactory(this, readIntentArgs()),
        )[AdViewModel::class.java]
    }

    /**
     * Fixed on first access: an MRAID type gets MraidUIView, and every other type, including VAST,
     * gets VastUIView.
     */
    private val adController: FullscreenAdPresenter by lazy {
        when (viewModel.getState()) {
            FullscreenAd.ViewType.MRAID ->
                MraidUIView(viewModel, binding, eventTracker, statsTracker)
            else ->
                VastUIView(viewModel, binding, eventTracker, statsTracker)
        }
    }

    /**
     * Lets onResume call viewModel.resume only after a real pause, not on the first resume that
     * follows onCreate.
     */
    private var wasPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters here: binding before adController, and the bottom sheet before the
        // observers that touch bottomSheetBinding.
        try {
            binding = FullscreenBinding.inflate(layoutInflater)
            setContentView(binding.root)
            hideSystemBars()
            viewModel.refreshReadyState()
            adController.refresh()
            setupBottomSheet()
            observeViewModel()
            adController.onDismissed()
            postCutoutMeasure()
            bindCloseButton()

            setupCutoutListeners()
            applyWindowInsets()
        } catch (e: Exception) {
            // A setup failure is reported and the activity finishes, so onDestroy still tears down
            // the scheduler and the ad.
            viewModel.reportError(e)
            finish()
        }
    }

    override fun onDestroy() {
        eventTracker.destroyDelayed(viewModel.getCloseDelay())
        viewModel.viewScheduler.stopScheduler()
        viewModel.dismissAd()
        super.onDestroy()
    }

    override fun onPause() {
        wasPaused = true
        // While the sheet is open, its show listener has already paused the scheduler and video,
        // so they are not paused twice.
        if (!bottomSheetDialog.isShowing) {
            viewModel.viewScheduler.pause()
            pauseVideoIfVast()
        }
        // wasPaused is set either way, but the view model pause is skipped when the activity is
        // finishing.
        if (!isFinishing) {
            viewModel.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // While the sheet is open, playback stays paused and the player is only flagged through
        // markResumeOnPrepare; the sheet's dismiss listener resumes it later.
        if (!bottomSheetDialog.isShowing) {
            viewModel.viewScheduler.resume()
            resumeVideoIfVast()
        } else {
            binding.videoPlayer.markResumeOnPrepare()
        }
        if (wasPaused) {
            wasPaused = false
            viewModel.resume()
        }
    }

    @Suppress("EmptyFunctionBlock")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Empty to block back button
    }

    private fun prepareAd() {
        // The video player is released only for a VAST ad whose callback is MainViewState. The
        // close is then tracked and the callback is handed to the presenter.
        if (viewModel.callback is MainViewState && viewModel.getState() == FullscreenAd.ViewType.VAST) {
            binding.videoPlayer.release()
        }
        viewModel.trackClose()
        adController.updateState(viewModel.callback)
    }

    private fun bindCloseButton() {
        binding.close.setOnClickListener {
            prepareAd()
        }
    }

    private fun observeViewModel() {
        viewModel.adData.observe(this) { ad ->
            WaveLogger.log("WaveAdViewActivity#observeViewModelLiveData: adData is received")
            // A null emission is ignored, so the presenter state is left as it was.
            if (ad == null) return@observe
            adController.applyState(MainViewState)
            // The install prompt is forwarded only when the ad carries one.
            ad.installPrompt?.let(adController::onInstallPrompt)
            when (ad) {
                is FullscreenAd.Vast -> {
                    (adController as? VastUIView)?.setupAdContent(ad)
                    val icon = ad.uiOptions
                        ?.video
                        ?.installButton
                        ?.icon
                    // The icon is shown only when it exists and passes isValid; otherwise the
                    // container keeps its layout visibility.
                    if (icon != null && icon.isValid()) {
                        binding.videoInstallButtonIcon.setImageURI(Uri.parse(icon.uriString()))
                        binding.videoInstallButtonIconContainer.setVisible()
                    }
                }
                else -> {
                    // No extra state
                }
            }
        }
        viewModel.urlLiveData.observe(this) {
            // Null or empty URLs are dropped.
            if (!it.isNullOrEmpty()) {
                openUrl(it)
            }
        }
        // This observer and the errorLiveData one finish the activity on any emission, whatever
        // the value.
        viewModel.overlayData.observe(this) {
            finish()
        }
        viewModel.overlayLiveData.observe(this) {
            adController.onDismissed()
        }
        viewModel.errorLiveData.observe(this) {
            finish()
        }
        viewModel.readyLiveData.observe(this) {
            // The About button is shown only while readyLiveData is true.
            bottomSheetBinding.buttonAbout.visibility = if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun pauseVideoIfVast() {
        // Same guard as resumeVideoIfVast: the player is touched only for VAST in MainViewState.
        if (viewModel.callback !is MainViewState || viewModel.getState() != FullscreenAd.ViewType.VAST) return
        binding.videoPlayer.pausePlayback()
    }

    private fun readIntentArgs(): Bundle {
        val adId = intent.getStringExtra("adId")
        val viewType = intent.getStringExtra("adViewType")
        // Both extras are required. If either is missing, the error is reported on the CPU
        // executor, finish is requested and an empty bundle is still returned so the view model
        // can be built.
        return if (adId != null && viewType != null) {
            bundleOf("adId" to adId, "adViewType" to viewType)
        } else {
            cpuExecutor {
                ServiceContainer.errorReporter.reportMessage("AD_ACTIVITY_MISSING_AD_INFO", "", null, emptyMap())
            }
            finish()
            bundleOf()
        }
    }

    private fun resumeVideoIfVast() {
        if (viewModel.callback !is MainViewState || viewModel.getState() != FullscreenAd.ViewType.VAST) return
        binding.videoPlayer.resumePlayback()
    }

    /**
     * The sheet cannot be cancelled or dragged, so it opens and closes only through
     * toggleBottomSheet from the close and info buttons.
     */
    private fun setupBottomSheet() {
        bottomSheetBinding = PrivonorBottomSheetBinding.inflate(layoutInflater)
        bottomSheetDialog.apply {
            setContentView(bottomSheetBinding.root)
            // Slide up animation for bottom sheet.
            dismissWithAnimation = true
            behavior.isDraggable = false
            setCancelable(false)
            bottomSheetBinding.closeSheet.setOnClickListener {
                toggleBottomSheet()
            }
            bottomSheetBinding.infoLogoFrameLayout.info.setOnClickListener {
                toggleBottomSheet()
            }
            setOnDismissListener {
                viewModel.viewScheduler.resume()
                resumeVideoIfVast()
            }
            setOnShowListener {
                viewModel.viewScheduler.pause()
                pauseVideoIfVast()
            }
        }

        bottomSheetBinding.buttonAbout.setOnClickListener {
            showAboutPage()
        }

        bottomSheetBinding.buttonSystemInfo.setOnClickListener {
            openLicense()
        }

        binding.bottomInfoBar.info.setOnClickListener {
            toggleBottomSheet()
        }
    }

    private fun showAboutPage() {
        config.showConsentWithListener(this, null, true)
    }

    private fun openLicense() {
        startActivity(Intent(this, LicenseActivity::class.java))
    }

    private fun toggleBottomSheet() {
        if (bottomSheetDialog.isShowing) {
            bottomSheetDialog.dismiss()
        } else {
            bottomSheetDialog.show()
        }
    }

    /**
     * Posting defers the measurement until after layout, so screenLocation reflects the placed
     * countdown view.
     */
    private fun postCutoutMeasure() {
        binding.countdownClose.post {
            measureCountdown()
        }
    }

    private fun measureCountdown() {
        viewModel.endPoint.set(
            binding.countdownClose.screenLocation,
        )
    }

    private fun applyWindowInsets() {
        binding.bottomInfoBar.root.applyNavigationBarPadding()
    }

    private fun setupCutoutListeners() {
        // If the countdown or the mute button overlaps the cutout, the close, skip and countdown
        // views get their initial margin plus the positive safe-area offsets.
        binding.countdownClose.applyInsetsMarginsAndPadding { view, cutout, safeArea, _, initialMargin ->
            if (
                view.isViewIntersecting(cutout) ||
                binding.mute.isViewIntersecting(cutout)
            ) {
                listOf(binding.close, binding.skipVideo, view).forEach {
                    it.applyMarginsFromRect(initialMargin.addPositiveOffsets(safeArea))
                }
            }
        }

        // Mirrors the check above, but shifts only the mute button.
        binding.mute.applyInsetsMarginsAndPadding { view, cutout, safeArea, _, initialMargin ->
            if (
                view.isViewIntersecting(cutout) ||
                binding.countdownClose.isViewIntersecting(cutout)
            ) {
                view.applyMarginsFromRect(initialMargin.addPositiveOffsets(safeArea))
            }
        }

        binding.bottomInfoBar.root.applyInsetsMarginsAndPadding(
            SafeAreaPaddingFunction,
        )
    }

    /**
     * Applied to the bottom info bar: when the bar intersects the cutout, the safe-area rect is
     * added to its existing padding. The margin argument is ignored.
     */
    private object SafeAreaPaddingFunction :
        Function5<View, Rect, Rect, Rect, Rect, Unit> {
        override fun invoke(
            v: View,
            cutout: Rect,
            safeArea: Rect,
            padding: Rect,
            margin: Rect,
        ) {
            if (v.isViewIntersecting(cutout)) {
                v.applyPadding(padding.sumRects(safeArea))
            }
        }
    }

    private fun openUrl(urlString: String) {
        // launchUrl returning false means the URL could not be opened, and the view model reports
        // the failure with that URL.
        if (!launchUrl(urlString)) {
            viewModel.reportLaunchFailure(urlString)
        }
    }
}
