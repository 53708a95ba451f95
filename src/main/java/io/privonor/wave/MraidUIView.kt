/*
 * Presents a fullscreen ad whose main content is an MRAID web view, with a fallback install-prompt
 * screen when the ad has a click-through. transformState maps a main state to AdStateUnknown or
 * NoState. renderState turns those into showMainState, showVastState or a new preload. The
 * presenter also listens to touches on the close, skip, countdown and install-prompt views and on
 * the web view, and it records release points in the view model.
 */
package io.privonor.wave

import android.graphics.Color
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebViewClient
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.UIOptions
import io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget.CountDownView
import io.privonor.wave.threading.cpuExecutor

/**
 *  UI layer for MRAID and fallback is the VAST state.
 */
internal open class MraidUIView(
    viewModel: AdViewModel,
    binding: FullscreenBinding,
    protected val mraidEngine: MraidEngine,
    protected val omPrivonor: OmAdSessionManager
) : FullscreenAdPresenter(viewModel, binding),
    View.OnTouchListener {

    /**
     * Acts only on ACTION_UP. A CountDownView also stores its screen location as the end point,
     * then the raw screen coordinates become the touch point. Returning false lets the touched
     * view still handle the event.
     */
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_UP) {

            if (v is CountDownView)
                viewModel.endPoint.set(v.screenLocation)

            viewModel.setTouchPoint(event.rawX, event.rawY)
        }
        return false
    }

    /**
     * A main state becomes AdStateUnknown only when the view model reports a click-through, so
     * renderState shows the fallback. Without one, and for every other state, NoState is returned.
     */
    override fun transformState(currentState: ViewState): ViewState = when(currentState) {
        is MainViewState -> {
            if (viewModel.hasClickThrough()) AdStateUnknown else NoState
        }
        else -> NoState
    }

    override fun onVisible() {
        val views = listOf(
            binding.countdownClose,
            binding.skipVideo,
            binding.close,
            binding.installPrompt
        )
        views.forEach { view ->
            view.setOnTouchListener(this)
        }

        // Posted so the countdown's location is read later from the message queue rather than
        // during this call.
        binding.countdownClose.post { updateCountdownPosition() }

        mraidEngine.webView?.setOnTouchListener(this)
    }

    /**
     * The engine gets its client before it is attached to the container, and the base refresh runs
     * last.
     */
    override fun refresh() {
        OmLogger.debug("MraidUIView#prepareMainState: loading MRaid View")
        mraidEngine.attachClient(MraidViewHandler(viewModel, mraidEngine, omPrivonor))
        binding.adContainer.let { container ->
            mraidEngine.attachTo(container)
        }
        super.refresh()
    }

    /**
     * Inside this extension, plain this is the view and the qualified this is the presenter. A
     * null receiver does nothing.
     */
    fun View?.attachTouchListener() {
        this?.setOnTouchListener(this@MraidUIView)
    }

    /**
     * Any other state, NoState included, triggers a fresh preload instead of drawing.
     */
    override fun renderState(state: ViewState)  {
        when (state) {
            is MainViewState -> showMainState()
            AdStateUnknown -> showVastState()
            else -> viewModel.preloadAd()
        }
    }

    private fun showMainState() {
        OmLogger.debug("MraidUIView#showMain: showing main view (MRAID)")
        viewModel.callback = MainViewState

        binding.root.setBackgroundColor(Color.WHITE)
        binding.progress.setInvisible()

        // Only an MRAID ad gets the page-finished notice and the skip button. Other ads only
        // change the callback, background and progress.
        val ad = viewModel.currentAdState as? FullscreenAd.MRAID

        ad?.let {
            // Notifies only while the page is loading and not yet marked finished, so repeated
            // calls do not notify twice.
            if (!mraidEngine.isPageFinished && mraidEngine.isLoading) {
                mraidEngine.setPageFinished(true)
                mraidEngine.notifyPageFinished()
            }

            // Without UI options, this is a close-type button with a 10000 ms timeout.
            showSkipButton(SkipButtonType.CLOSE,
                ad.uiOptions?.video?.skipButton?.type ?: UIOptions.SkipButton.SkipButtonType.CLOSE,
                ad.uiOptions?.video?.skipButton?.timeout ?: 10000L)
        }
    }

    override fun onDismissed() {
        // The screen rect is set even when there is no web view. The other rects wait for the web
        // view to be measured.
        viewModel.app.resources.displayMetrics.let { displayMetrics ->
            viewModel.viewParams.setViewRect(
                "screen", 0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels
            )
        }

        mraidEngine.webView?.let { webView ->
            webView.measureAndInvoke { _: View, _: DisplayMetrics ->
                val rootCoordinates = IntArray(2)
                binding.root.apply {
                    getLocationOnScreen(rootCoordinates)
                    viewModel.viewParams.setViewRect(
                        "root_view", rootCoordinates[0], rootCoordinates[1], width, height
                    )
                }

                val webCoordinates = IntArray(2)
                webView.apply {
                    getLocationOnScreen(webCoordinates)
                    viewModel.viewParams.apply {
                        setViewRect(
                            "default_view", webCoordinates[0], webCoordinates[1], width, height
                        )
                        setViewRect("current_view", webCoordinates[0], webCoordinates[1], width, height)
                    }
                }
                // Runs only after the root, default and current rects are set, inside the measured
                // callback.
                mraidEngine.injectMetrics(viewModel.viewParams)
            }
        }
    }

    override fun onInstallPrompt(installPrompt: FullscreenAd.InstallPrompt) {
        binding.installPrompt.setInvisible()

        with(binding.installPrompt) {
            with(settings) {
                javaScriptEnabled = true
                allowFileAccess = true
            }
            isClickable = false
            isScrollContainer = false
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            setBackgroundColor(Color.TRANSPARENT)
            webViewClient = WebViewClient()
            webChromeClient = WebViewFactory.SilentWebChromeClient()
            // Page script reaches WebViewClickBridge through the global name Privonor.
            addJavascriptInterface(WebViewClickBridge(viewModel), "Privonor")
        }
        val dataUrl = "file:///${installPrompt.localFilePath}${installPrompt.params}"

        binding.installPrompt.loadUrl(dataUrl)
    }

    /**
     * Pauses the web view and swaps the close and skip buttons for the install prompt. The 5000 ms
     * close countdown is shown for every ad type, while the video-frame backdrop applies only to
     * VAST ads.
     */
    fun showVastState() {
        viewModel.callback = AdStateUnknown

        viewModel.notifyAdShown()
        mraidEngine.pauseWebView()

        binding.installPrompt.setVisible()
        binding.close.setInvisible()
        binding.skipVideo.setInvisible()

        if (viewModel.currentAdState is FullscreenAd.Vast) {
            binding.root.setBackgroundColor(Color.BLACK)

            // The frame is taken at viewModel.duration. On success, the frame replaces both the
            // web view and the video player.
            binding.videoPlayer.videoUri?.let { videoPath ->
                val imageInstallPrompt = VideoFrameExtractor.extractFrame(
                    videoPath,
                    viewModel.duration.toInt()
                )?.let { bitmap ->

                    binding.adImageHolder.let { imageView ->
                        imageView.setImageBitmap(bitmap)
                        imageView.setVisible()

                        mraidEngine.webView?.setGone()
                        binding.videoPlayer.setGone()
                        imageView
                    }
                }

                // A missing frame leaves the views unchanged and only reports an error through
                // cpuExecutor.
                if (imageInstallPrompt == null) {
                    cpuExecutor {
                        viewModel.reportMessage(
                            "ERROR_SHOW_INSTALL_PROMPT_BACKGROUND",
                            "Unable to retrieve image for install prompt from path: ${videoPath.path}",
                            null,
                            viewModel.currentAdState?.trackingParams.orEmpty()
                        )
                    }
                }
            }
        }
        showSkipButton(SkipButtonType.CLOSE, UIOptions.SkipButton.SkipButtonType.CLOSE, 5000L)
    }

    /**
     * Sets the same end point that onTouch sets when a CountDownView is released, without needing
     * a touch.
     */
    private fun updateCountdownPosition() {
        val point = viewModel.endPoint
        binding.countdownClose.let { view ->
            point.set(view.screenLocation)
        }
    }

    // Runs the block with the view's size right away, or on the next pre-draw pass if the view is not laid out yet.
    private fun View.measureAndInvoke(block: (v: View, displayMetrics: DisplayMetrics) -> Unit) {
        var width = this.width
        var height = this.height
        val displayMetrics = DisplayMetrics()
        if (width > 0 || height > 0) {
            displayMetrics.widthPixels = width
            displayMetrics.heightPixels = height
            block.invoke(this, displayMetrics)
        } else {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed before the block runs, so it fires once. Returning true lets that
                    // frame draw.
                    viewTreeObserver.removeOnPreDrawListener(this)
                    width = this@measureAndInvoke.width
                    height = this@measureAndInvoke.height
                    displayMetrics.widthPixels = width
                    displayMetrics.heightPixels = height
                    block.invoke(this@measureAndInvoke, displayMetrics)
                    return true
                }
            })
        }
    }

    companion object
}
