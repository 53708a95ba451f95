/*
 * Coordinates a fullscreen ad made of several scene view models. It opens a measurement session at
 * construction, loads every scene when the activity is created, and then reacts to the scenes
 * through the FullscreenSceneListener callbacks. Impression and click trackers are marked done
 * only after a successful send, and that progress is kept in an immutable AdTrackingState that is
 * replaced on each change. Closing a scene moves to the next scene that rendered, or to the end
 * card, or dismisses the ad; the UI follows these moves through uiState and hears about outcomes
 * through adEvent.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import android.app.Activity
import android.view.View
import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.data.service.ExternalLinkNavigator
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.AdLink
import io.adn.sdk.internal.domain.model.ad.DismissOrigin
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEvent
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.domain.repository.AdTracker
import io.adn.sdk.internal.thirdparty.omsdk.AdMeasurementController
import io.adn.sdk.internal.thirdparty.omsdk.VideoAdTracking
import io.adn.sdk.internal.ui.fullscreen.mapper.mapToFullScreenAdUiState
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdUiState
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class FullscreenAdViewModel(
    private val ad: FullscreenAdEntity,
    val sceneViewModels: List<FullscreenSceneViewModel>,
    private val tracker: AdTracker,
    private val linkNavigator: ExternalLinkNavigator,
    private val diagnosticReporter: DiagnosticReporter,
    private val adMeasurementController: AdMeasurementController,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : FullscreenSceneListener, Destroyable {

    /**
     * Object that keep information about the ad tracking state.
     * For example trackers are fired once
     */
    private var adState: AdTrackingState = AdTrackingState()

    /**
     * These builders are reused across calls: diagnosticAdShow is started in show and finished
     * once in onAdDismiss, after its close source has been set.
     */
    private val diagnosticAdShow = DiagnosticEventBuilder.FullscreenAdShow()
    private val diagnosticEndCardClick = DiagnosticEventBuilder.EndCardClick()

    /**
     * Contains the current failed scene (with an error)
     */
    private val failedScenes = hashMapOf<Int, AdException>()

    /**
     * Created with no replay and no buffer, so an event emitted while nobody is collecting is
     * lost, and emit suspends until every current collector has taken it.
     */
    private val _adEvent = MutableSharedFlow<FullscreenAdEvent>()
    val adEvent: Flow<FullscreenAdEvent> = _adEvent
    /**
     * Emitting through launch lets non-suspending callers such as onAdClicked and onAdDismiss send
     * events without blocking.
     */
    private fun emitAdEvent(event: FullscreenAdEvent) = scope.launch {
        _adEvent.emit(event)
    }

    /**
     * The initial state comes from the ad. Later, showNextScene and showEndCard each change one
     * field through update, which keeps the other fields as they are.
     */
    private val _uiState = MutableStateFlow(mapToFullScreenAdUiState(ad))
    val uiState: StateFlow<FullscreenAdUiState> = _uiState.asStateFlow()

    /**
     * Because of this block, the measurement session and its load event exist before show is ever
     * called.
     */
    init {
        createAndLoadAdMeasurementSession()
    }

    private fun createAndLoadAdMeasurementSession() {
        adMeasurementController.createAndStartAdSession()
        adMeasurementController.trackAdLoad()
    }

    fun show(activity: Activity) {
        diagnosticReporter.updateShowStartedDate()
        diagnosticReporter.reportStart(diagnosticAdShow)
        scope.launch(block = FullscreenAdViewModelShowClosure(activity, this))
    }

    /**
     * The listener is set before each load is launched, so callbacks raised during loading reach
     * this view model.
     */
    fun onActivityCreated(activity: Activity) {
        sceneViewModels.forEach { sceneViewModel ->
            sceneViewModel.setListener(this)
            // In some case loading step do some async operations
            scope.launch {
                sceneViewModel.loadScene(activity)
            }
        }
    }

    /**
     * Destroying the activity counts as a system dismiss. It has no effect if the user already
     * dismissed the ad, because onAdDismiss runs only once.
     */
    fun onActivityDestroyed() {
        onAdDismiss(DismissOrigin.System)
    }

    fun onAdSessionViewAttached(view: View) {
        adMeasurementController.registerAdSessionView(view)
    }

    override fun onSceneDisplayed(scene: FullscreenAdScene) {
        scope.launch {
            // Only fire one time the impression trackers
            if (adState.isImpressionTracked) return@launch

            // The flag is set only when tracking succeeds. After a failed send the flag stays
            // false, so a later scene display tries again, and the Impression event and
            // measurement impression are not fired until then.
            if (tracker.track(ad.impressionTrackers)) {
                adState = adState.copy(isImpressionTracked = true)
                emitAdEvent(FullscreenAdEvent.Impression)
                triggerAdMeasurementImpressionEvent()
            }
        }
    }

    private fun triggerAdMeasurementImpressionEvent() {
        adMeasurementController.trackImpression()
    }

    override fun onPrivacyPolicyClicked() {
        linkNavigator.open("https://www.sdk-vendor.example/privacy")
    }

    override fun onSceneClicked(scene: FullscreenAdScene) {
        scope.launch {
            // The click is handled before later scenes are notified.
            onAdClicked(scene.link)

            // Let the following scenes know that a CTA has been clicked
            notifyNextScenesOfAdClick(scene.index)
        }
    }

    fun onEndCardClicked(element: AdnClickElement) {
        // The end card reuses the first scene's link. An ad with no scenes returns here, so
        // nothing is reported or opened.
        val scene = ad.scenes.firstOrNull() ?: return
        diagnosticEndCardClick.updateElementIdProperty(element)
        diagnosticReporter.reportEvent(diagnosticEndCardClick)
        onAdClicked(scene.link)
    }

    private fun onAdClicked(link: AdLink) {
        // The && short-circuits, so click trackers are not sent again once one send has succeeded.
        // A failed send is retried on the next click.
        if (!adState.isClickTracked && tracker.track(link.clickTrackers)) {
            adState = adState.copy(isClickTracked = true)
        }

        // A null url skips navigation, but ClickThrough is still emitted.
        link.url?.let { url ->
            linkNavigator.open(url)
        }

        emitAdEvent(FullscreenAdEvent.ClickThrough)

        if (adMeasurementController is VideoAdTracking) {
            adMeasurementController.trackAdClick()
        }
    }

    override fun onSceneError(scene: FullscreenAdScene, exception: AdException) {
        // Keyed by scene index, so repeated errors from one scene overwrite each other and count
        // once in onAdDismiss.
        failedScenes[scene.index] = exception
    }

    /**
     * Example: with scenes 0 to 2, closing scene 0 while scene 1 is not Success and scene 2 is
     * Success sets targetSceneIndex to 2.
     */
    override fun onSceneClose(scene: FullscreenAdScene) {
        val nextSceneReady = getNextSceneReady(scene.index)
        when {
            nextSceneReady != null -> showNextScene(nextSceneReady.scene.index)
            ad.endCardConfig.enabled -> showEndCard()
            else -> onAdDismiss(DismissOrigin.User)
        }
    }

    /**
     * Recurses past each scene whose rendering state is not Success, reporting each as skipped,
     * and returns null once the index runs past the list.
     */
    private fun getNextSceneReady(currentSceneIndex: Int): FullscreenSceneViewModel? {
        val nextSceneIndex = currentSceneIndex + 1
        return sceneViewModels.getOrNull(nextSceneIndex)?.let {
            val status = it.renderingState()
            if (status != RenderingState.Success) {
                diagnosticReporter.reportEvent(
                    DiagnosticEventBuilder.FullscreenSceneSkipped(
                        scene = it.scene,
                        state = status,
                    )
                )
                getNextSceneReady(nextSceneIndex)
            } else {
                it
            }
        }
    }

    private fun showNextScene(index: Int) {
        _uiState.update { current ->
            current.copy(targetSceneIndex = index)
        }
    }

    private fun showEndCard() {
        _uiState.update { current ->
            current.copy(showEndCard = true)
        }
    }

    fun onEndCardClose() {
        onAdDismiss(DismissOrigin.User)
    }

    private fun onAdDismiss(origin: DismissOrigin) {
        // Make sure that dismiss has only been called once
        if (adState.isDismissHandled) return
        adState = adState.copy(isDismissHandled = true)

        diagnosticAdShow.updateCloseSourceProperty(origin)
        // The outcome is a failure only when every scene has recorded an error. For example, 1
        // failed scene out of 2 reports success. With zero scenes, 0 < 0 is false, so the outcome
        // is a failure.
        if (failedScenes.size < ad.scenes.size) {
            diagnosticReporter.reportSuccess(diagnosticAdShow)
        } else {
            diagnosticReporter.reportFailure(
                diagnosticAdShow,
                AdException(AdError.AdRenderingError),
            )
        }
        emitAdEvent(FullscreenAdEvent.Dismiss(origin))
    }

    /**
     * Notifies (if necessary) the next scene modules that one of the CTAs has been clicked
     */
    private fun notifyNextScenesOfAdClick(currentSceneIndex: Int) {
        // The list position is compared with the clicked scene's index, so only view models
        // positioned after it receive onPeerSceneClicked.
        sceneViewModels.forEachIndexed { index, sceneViewModel ->
            if (index > currentSceneIndex) {
                sceneViewModel.onPeerSceneClicked()
            }
        }
    }

    /**
     * Stops the measurement session and destroys each scene view model. Dismiss handling and the
     * diagnostic result are not touched here.
     */
    override fun destroy() {
        adMeasurementController.stopSession()
        sceneViewModels.forEach { it.destroy() }
    }

    /**
     * Every flag starts false and is only ever set to true through copy, so each guarded action
     * proceeds at most once.
     */
    private data class AdTrackingState(
        val isImpressionTracked: Boolean = false,
        val isClickTracked: Boolean = false,
        val isDismissHandled: Boolean = false,
    )
}
