/*
 * Hosts an MRAID ad creative in a web view. Loading builds a FrameLayout around an MraidWebView,
 * adds it at index 0 of the activity's root container, hands the HTML to the bridge, then sends
 * the MRAID setup messages, hides the views and detaches the container again. Callers load, then
 * call prepareForDisplay and show. Show starts collecting bridge events, which become Dismiss and
 * ClickThrough events on the shared flow, with opens gated by the redirection strategy through
 * click and open timestamps. Coroutine work runs on the given scope, which destroy cancels.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.ui.utils.addViewWithMatchParent
import io.adn.sdk.internal.ui.utils.detachView
import io.adn.sdk.internal.ui.utils.rootContainer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

internal class MraidControllerImpl(
    private val placementType: MraidPlacementType,
    private val mraidBridge: MraidBridge = MraidBridgeImpl(),
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : MraidController {
    private var adContainer: FrameLayout? = null
    /**
     * Null before any load and while a load is running; onLoadComplete stores only the first
     * result after each onLoadStarted.
     */
    private var loadResult: Result<Unit>? = null
    /**
     * The root container the ad view was added to during load, kept so detachAdView can remove it;
     * null if the activity had no root container.
     */
    private var loadAdContainer: ViewGroup? = null
    private var mraidWebView: MraidWebView? = null
    private var redirectionStrategy: RedirectionStrategy? = null
    /**
     * Epoch milliseconds of the latest web view click, recorded only once the OnlyClick strategy
     * is installed.
     */
    private var lastUserClickDate: Long? = null
    private var lastOpenEventDate: Long? = null
    private var layoutMetrics: MraidLayoutMetrics = MraidLayoutMetrics()
    private var mraidViewState: MraidViewState = MraidViewState.Loading
    /**
     * With default settings there is no replay or buffer, so an event emitted while nothing
     * collects is lost.
     */
    private val _event = MutableSharedFlow<MraidControllerEvent>()
    override val event: Flow<MraidControllerEvent> = _event
    override val view get() = adContainer

    override suspend fun load(
        activity: Activity,
        content: String,
    ): Result<Unit> = withContext(Dispatchers.Main) {
        onLoadStarted()
        createAndAttachAdView(activity)
        // onLoadComplete sees the bridge result first, and the same Result is then returned to the
        // caller.
        mraidBridge.load(content).also(::onLoadComplete)
    }

    override suspend fun load(
        activity: Activity,
        file: File,
    ): Result<Unit> = runCatching {
        // The file is read off the main thread with the mraid.js script tag prepended; a read
        // failure returns as a failure before any view is created.
        withContext(Dispatchers.IO) {
            """<script src="mraid.js"></script>${file.readText()}"""
        }
    }.fold(
        onSuccess = { htmlContent -> load(activity, htmlContent) },
        onFailure = { exception -> Result.failure(exception) },
    )

    override fun isLoaded(): Boolean = loadResult?.isSuccess == true

    override fun prepareForDisplay() {
        if (!isLoaded()) return
        updateVisibility(isVisible = true)
    }

    override fun show() {
        if (!isLoaded()) return
        // Bridge events are only handled from this point on; if the bridge returns no event flow,
        // nothing is observed.
        observeWebviewEvents()
        emitEvent(MraidControllerEvent.Displayed)
    }

    override fun destroy() {
        // Teardown errors are swallowed; cancelling the scope also stops event collection and
        // pending open checks.
        runCatching {
            scope.cancel()
            mraidWebView?.destroy()
            mraidWebView = null
            mraidBridge.destroy()
        }
    }

    override fun updateLayoutMetrics(metrics: MraidLayoutMetrics) {
        // Only changed metrics are forwarded to the creative.
        if (layoutMetrics != metrics) {
            layoutMetrics = metrics
            mraidBridge.sendLayoutMetrics(metrics)
        }
    }

    override fun updateForegroundState(isForeground: Boolean) {
        mraidBridge.sendIsViewable(isForeground)
    }

    override fun setRedirectionStrategy(strategy: RedirectionStrategy?) {
        redirectionStrategy = strategy

        // Clicks are tracked only if the web view already exists when OnlyClick is set.
        if (strategy == RedirectionStrategy.OnlyClick) {
            mraidWebView?.observeOnClick {
                lastUserClickDate = System.currentTimeMillis()
            }
        }
    }

    private fun emitEvent(event: MraidControllerEvent) {
        // Emission is launched on the scope so non-suspending callers can emit; after destroy
        // nothing is emitted.
        scope.launch {
            _event.emit(event)
        }
    }

    private fun onLoadStarted() {
        mraidViewState = MraidViewState.Loading
        loadResult = null
    }

    private fun onLoadComplete(result: Result<Unit>) {
        // A second completion for the same load is ignored.
        if (loadResult != null) return
        loadResult = result
        if (result.isSuccess) {
            setMraidSettings()
            // setMraidSettings reports the ad as viewable, and this immediately overrides it to
            // not viewable while the ad stays hidden.
            updateForegroundState(false)
        }
        // The views are hidden and detached whether or not the load succeeded.
        updateVisibility(isVisible = false)
        detachAdView()
    }

    private fun createAndAttachAdView(activity: Activity) {
        val mraidContainer = FrameLayout(activity)
        val mraidWebView = MraidWebView(activity)
        this.mraidWebView = mraidWebView
        mraidBridge.attachView(mraidWebView)
        mraidContainer.addViewWithMatchParent(mraidWebView)
        // On a reload the previous container is emptied and replaced.
        adContainer?.removeAllViews()
        adContainer = mraidContainer
        // Layout metrics are taken from the root container the ad was added to.
        loadAdContainer = activity.rootContainer()?.also { content ->
            content.addView(mraidContainer, 0)
            layoutMetrics = content.toAdLayoutMetrics()
        }
    }

    private fun detachAdView() {
        loadAdContainer.detachView(
            view = adContainer,
        )
    }

    private fun setMraidSettings() {
        mraidBridge.sendSupports(
            sms = false,
            tel = false,
            calendar = false,
            storePicture = false,
            inlineVideo = false,
        )
        mraidBridge.sendPlacementType(placementType = placementType)
        mraidBridge.sendLayoutMetrics(metrics = layoutMetrics)
        setMraidViewState(MraidViewState.Default)
        mraidBridge.sendIsViewable(isViewable = true)
        mraidBridge.sendReady()
    }

    private fun updateVisibility(isVisible: Boolean) {
        // INVISIBLE hides the views without releasing their layout space.
        adContainer?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        mraidWebView?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun observeWebviewEvents() {
        mraidBridge
            .event()
            ?.onEach(::handleAdEvent)
            ?.launchIn(scope)
    }

    private fun handleAdEvent(event: MraidWebViewEvent) {
        when (event) {
            is MraidWebViewEvent.Close -> handleCloseEvent(event)
            is MraidWebViewEvent.Open -> handleOpenEvent()
            else -> fireWebEventError(event)
        }
        // Every MRAID-originated event gets a completion message, including ones just answered
        // with an error.
        fireWebEventComplete(event)
    }

    private fun handleOpenEvent() {
        lastOpenEventDate = System.currentTimeMillis()
        scope.launch {
            // Waiting 200 ms before the check lets a click recorded shortly after the open still
            // count.
            delay(200)
            if (isRedirectionAllowed()) {
                emitEvent(MraidControllerEvent.ClickThrough)
            }
        }
    }

    private fun handleCloseEvent(event: MraidWebViewEvent.Close) {
        // Only MRAID-originated closes change the view state, but Dismiss is emitted for a close
        // from any origin.
        if (event.origin == MraidEventOrigin.MRAID) {
            setMraidViewState(MraidViewState.Hidden)
        }
        emitEvent(MraidControllerEvent.Dismiss)
    }

    /**
     * Checks if a redirect is allowed, based on the current redirection strategy.
     *
     * @return `true` if the redirection is allowed; `false` otherwise.
     *
     * - [RedirectionStrategy.OnlyClick]: Allows redirection only if the user has clicked recently.
     * - [RedirectionStrategy.DisableAll]: Never allows redirection.
     * - Any other or no strategy: Always allows redirection.
     */
    private fun isRedirectionAllowed(): Boolean = when (redirectionStrategy) {
        RedirectionStrategy.OnlyClick -> hasUserClickedRecently()
        RedirectionStrategy.DisableAll -> false
        else -> true
    }

    /**
     * Checks if the user has clicked within 200 milliseconds of the last open event.
     *
     * @return `true` if a user click occurred within the time threshold; `false` otherwise.
     */
    private fun hasUserClickedRecently(): Boolean {
        val lastClick = lastUserClickDate ?: return false
        val clickThreshold = 200L // in milliseconds
        // handleOpenEvent sets the open time before checking, so that time is the reference. For
        // example, an open at 1000 with a click at 1150 gives 150, which is allowed; a click at
        // 800 gives 200, which is not below the threshold and is refused.
        val reference = lastOpenEventDate ?: System.currentTimeMillis()
        return abs(reference - lastClick) < clickThreshold
    }

    private fun fireWebEventError(event: MraidWebViewEvent) {
        // Events other than Open and Close are answered with an error only when they come from
        // MRAID.
        if (event.origin == MraidEventOrigin.MRAID) {
            mraidBridge.sendError(
                command = event.command,
                msg = "Not implemented yet",
            )
        }
    }

    private fun fireWebEventComplete(event: MraidWebViewEvent) {
        if (event.origin == MraidEventOrigin.MRAID) {
            mraidBridge.sendNativeCommandComplete(event.command)
        }
    }

    private fun setMraidViewState(state: MraidViewState) {
        // The local state and the state reported to the creative are updated together.
        mraidViewState = state
        mraidBridge.sendViewState(state = state)
    }
}
