package io.adn.sdk.internal.ui.fullscreen.viewmodel

import android.app.Activity
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader
import io.adn.sdk.internal.ui.fullscreen.mapper.mapToFullscreenSceneUiState
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.publisher.AdnClickElement
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The ViewModel handling the display logic for a single fullscreen ad scene.
 *
 * ## Overview
 *
 * This ViewModel prepares the data required to show one scene of a fullscreen ad and controls when
 * some UI elements are enabled, such as the close button. It keeps an internal state representing:
 *
 * - the main media asset
 * - the effective close button configuration
 * - whether the scene should display a loading card.
 *
 * It also manages **click tracking**:
 * - The first click on a scene makes the close button fully opaque.
 * - Clicks are reported to diagnostics.
 *
 * The ViewModel also handles error situations and reports full scene lifecycle events back to the
 * [FullscreenSceneListener]. UI layers consume the exposed [uiState] StateFlow
 * to render the appropriate view.
 */
internal open class BaseFullscreenSceneViewModel(
    adScene: FullscreenAdScene,
    promotedApp: AdPromotedApp?,
    protected val loader: FullscreenAdSceneLoader,
    private val diagnosticReporter: DiagnosticReporter
): FullscreenSceneViewModel {

    override val scene: FullscreenAdScene = adScene

    private var sceneListener: FullscreenSceneListener? = null
    private var renderingState: RenderingState = RenderingState.Progress

    private val diagnosticSceneShow = DiagnosticEventBuilder.FullscreenSceneShow(adScene)
    private val diagnosticAdClick = DiagnosticEventBuilder.FullscreenAdClick(adScene)

    /**
     * Initialize `sceneUiState` with the provided [adScene]'s properties.
     */
    protected val sceneUiState = MutableStateFlow(
        mapToFullscreenSceneUiState(adScene, promotedApp)
    )

    // Expose a read-only StateFlow to the UI layers
    val uiState: StateFlow<FullscreenAdSceneUiState> = sceneUiState.asStateFlow()

    //region Listener
    override fun setListener(listener: FullscreenSceneListener) {
        sceneListener = listener
    }
    //endregion

    protected var adAlreadyClicked = false

    /**
     * Updates the UI state when the ad scene has loaded successfully.
     */
    protected fun onLoadSceneSuccess(asset: SceneAsset) {
        renderingState = RenderingState.Success

        sceneUiState.update { state ->
            state.copy(sceneAsset = asset)
        }
    }

    //region Scene renderingState & listener methods
    override fun renderingState(): RenderingState {
        return renderingState
    }

    override fun onPeerSceneClicked() {
        updateClickState()
    }

    /**
     * Notifies diagnostics that the ad is about to be displayed.
     */
    fun onShow() {
        diagnosticReporter.reportStart(diagnosticSceneShow)
    }

    fun onDisplayed() {
        sceneListener?.onSceneDisplayed(scene)
    }

    fun onPrivacyPolicyClicked() {
        sceneListener?.onPrivacyPolicyClicked()
    }

    /**
     * Notifies the ad listener and diagnostics that the ad has been clicked.
     * If this is the first click, it updates the effective close button opacity to visible.
     */
    fun onClicked(element: AdnClickElement) {
        sceneListener?.onSceneClicked(scene)

        // Manage first click event
        updateClickState()

        diagnosticAdClick.updateElementIdProperty(element)
        diagnosticReporter.reportEvent(diagnosticAdClick)
    }

    fun onError(error: String) {
        onError(AdException(AdError.AssetRenderingError, error))
    }

    /**
     * Marks the ad as failed and shows the close button immediately.
     */
    fun onError(error: AdException) {
        renderingState = RenderingState.Failure(error)

        updateErrorState()

        sceneListener?.onSceneError(scene, error)
    }

    /**
     * Notifies the ad listener and diagnostics that the ad has been closed.
     *
     * @param autoClose Indicates whether the ad was closed automatically.
     */
    fun onClose(autoClose: Boolean = false) {
        // Notify diagnostic
        diagnosticSceneShow.updateAutoCloseProperty(autoClose)
        renderingState.let {
            when (it) {
                is RenderingState.Failure -> {
                    diagnosticReporter.reportFailure(diagnosticSceneShow, it.exception)
                }
                RenderingState.Success -> {
                    diagnosticReporter.reportSuccess(diagnosticSceneShow)
                }
                else -> {
                    // Do nothing
                }
            }
        }

        // Notify close
        sceneListener?.onSceneClose(scene)

        // Remove listener data
        sceneListener = null
    }
    //endregion

    //region UI state update
    private fun updateClickState() {
        if (!adAlreadyClicked) {
            adAlreadyClicked = true
            sceneUiState.update { state ->
                state.copy(
                    effectiveCloseConfig = state.effectiveCloseConfig
                        .copy(clickableRatio = 1f),
                )
            }
        }
    }

    private fun updateErrorState() {
        sceneUiState.update { state ->
            state.copy(
                effectiveCloseConfig = state.effectiveCloseConfig.copy(
                    // Manage error immediately with opaque close button
                    delay = 0,
                    clickableRatio = 1f,
                ),
            )
        }
    }
    //endregion

    //region public methods
    override fun destroy() {
        sceneListener = null
        loader.removeScene(scene.uuid)
    }
    //endregion

    override suspend fun loadScene(activity: Activity) {
        loader.loadScene(activity, scene).apply {
            onSuccess {
                onLoadSceneSuccess(it)
            }
            onFailure {
                Logger.e(TAG, it)
                onError(AdException(AdError.AssetDownloadError))
            }
        }
    }
}

private const val TAG = "FullscreenSceneViewModel"
