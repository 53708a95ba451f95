/*
 * Loads an HTML fullscreen scene through an MRAID controller. loadScene shows the loading card and
 * asks the loader for the asset, and an HTML asset goes on to loadSceneAsset, which loads the
 * content and then hides the card after a fixed delay. The controller is kept in a field so
 * destroy can release it.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import android.app.Activity

import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader
import io.adn.sdk.internal.ui.common.mraid.MraidController

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

@Suppress("LongParameterList")
internal class FullscreenHtmlSceneViewModel(
    override val scene: FullscreenAdScene.Html,
    promotedApp: AdPromotedApp?,
    loader: FullscreenAdSceneLoader,
    diagnosticReporter: DiagnosticReporter,
) : BaseFullscreenSceneViewModel(scene, promotedApp, loader, diagnosticReporter) {
    /**
     * Stays null until an HTML asset arrives, and destroy then skips it.
     */
    private var mraidController: MraidController? = null

    override suspend fun loadScene(activity: Activity) {
        updateLoadingCardVisibility(visible = true)
        // Only a SceneAsset.Html result goes on to loading; any other asset type is ignored.
        loader.loadScene(activity, scene)
            .onSuccess { scene ->
                if (scene is SceneAsset.Html) {
                    loadSceneAsset(activity, scene)
                } else {
                    // Nothing to do
                }
            }.onFailure { exception ->
                Logger.e(CLASS_NAME, exception)
                // Loader failures are logged under CLASS_NAME and reported as an asset download
                // error.
                onError(AdException(AdError.AssetDownloadError))
            }
    }

    private suspend fun loadSceneAsset(
        activity: Activity,
        scene: SceneAsset.Html,
    ) {
        // Stored before loading, so destroy releases the controller even when its load fails.
        mraidController = scene.controller
        scene.controller.let { controller ->
            val loadResult = if (scene.isPreloaded) {
                Result.success(Unit)
            } else {
                when (scene) {
                    is SceneAsset.Html.FileBased -> controller.load(activity, scene.resource.file)
                    is SceneAsset.Html.Inline -> controller.load(activity, scene.content)
                }
            }

            // On success onLoadSceneSuccess runs before the controller prepares for display; a
            // load failure is reported as an asset preload error.
            loadResult.fold(
                onSuccess = {
                    onLoadSceneSuccess(scene)
                    controller.prepareForDisplay()
                },
                onFailure = {
                    onError(AdException(AdError.AssetPreloadError))
                },
            )
        }
        updateLoadingCardVisibility(visible = false)
    }

    /**
     * Showing is immediate, but hiding first waits LOADING_CARD_HIDE_DELAY_MS, so the card stays
     * up 600 ms after the load outcome.
     */
    private suspend fun updateLoadingCardVisibility(visible: Boolean) {
        // Hiding the loading card is delayed
        if (!visible) delay(LOADING_CARD_HIDE_DELAY_MS)
        sceneUiState.update { it.copy(showLoadingCard = visible) }
    }

    override fun destroy() {
        mraidController?.destroy()
        super.destroy()
    }
}
