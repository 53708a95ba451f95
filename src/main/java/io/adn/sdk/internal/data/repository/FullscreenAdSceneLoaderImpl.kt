/*
 * Loads the asset behind a fullscreen ad scene (video, image or HTML) at most once per scene uuid
 * and shares the outcome with every concurrent caller. A concurrent map marks each uuid as in
 * progress or finished, and a shared flow broadcasts finished results so suspended callers wake
 * up. The caller that claims a uuid performs the load while the others return the cached result or
 * wait on the flow. HTML scenes may also be preloaded into an MRAID controller bound to the given
 * activity, depending on the scene's loading strategy. removeScene drops an entry so the next
 * loadScene starts over.
 */
package io.adn.sdk.internal.data.repository

import android.app.Activity
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.HtmlContent
import io.adn.sdk.internal.domain.model.ad.LoadingStrategy
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.repository.AdFileLoader
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader
import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl
import io.adn.sdk.internal.ui.common.mraid.MraidPlacementType
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.withContext

internal class FullscreenAdSceneLoaderImpl(private val fileLoader: AdFileLoader) :
    FullscreenAdSceneLoader {

    /**
     * Per-uuid state: Progress while one coroutine is loading, End once a Result is stored; absent
     * means not started, thrown out by a failed load, or removed.
     */
    private val cache = ConcurrentHashMap<String, SceneLoadingState>()
    /**
     * Has no replay, so a result emitted before a waiter subscribes is never delivered to it;
     * awaitScene makes up for this by checking the cache on subscription.
     */
    private val loadResultFlow = MutableSharedFlow<SceneLoadingState.End>()

    override suspend fun loadScene(
        activity: Activity,
        scene: FullscreenAdScene
    ): Result<SceneAsset> = when (val state = cache.putIfAbsent(scene.uuid, SceneLoadingState.Progress)) {
        is SceneLoadingState.End -> state.result
        is SceneLoadingState.Progress -> awaitScene(scene.uuid) ?: loadScene(activity, scene)
        null -> startSceneLoading(activity, scene)
    }

    override fun removeScene(uuid: String) {
        cache.remove(uuid)
    }

    private suspend fun awaitScene(uuid: String): Result<SceneAsset>? {
        var vanished = false
        val end = loadResultFlow
            .onSubscription {
                // Runs once the subscription is active, so an End stored between putIfAbsent and
                // subscribing is still seen. Progress emits nothing and waits for the loader's
                // emission.
                when (val current = cache[uuid]) {
                    is SceneLoadingState.End -> emit(current)
                    // The entry was dropped by a thrown load or removeScene, so a placeholder End
                    // is emitted only to end first(), and the flag makes the caller retry.
                    null -> {
                        vanished = true
                        emit(SceneLoadingState.End(uuid = uuid, result = Result.failure(IllegalStateException())))
                    }
                    else -> Unit
                }
            }
            .first { it.uuid == uuid }
        // Waiters already subscribed when a load throws receive that failure here instead of
        // retrying.
        return if (vanished) null else end.result
    }

    private suspend fun startSceneLoading(
        activity: Activity,
        scene: FullscreenAdScene
    ): Result<SceneAsset> {
        val uuid = scene.uuid
        // Writes Progress again for this uuid before loading starts.
        cache[uuid] = SceneLoadingState.Progress

        val result = try {
            loadAsset(activity, scene)
        } catch (e: Throwable) {
            // Removing the entry lets later callers start a fresh load instead of reusing the
            // thrown failure.
            cache.remove(uuid)
            // NonCancellable makes sure the emission happens even when this coroutine is being
            // cancelled, so subscribed waiters are not left suspended.
            withContext(NonCancellable) {
                loadResultFlow.emit(SceneLoadingState.End(uuid = uuid, result = Result.failure(e)))
            }
            // Rethrowing keeps the exception, including cancellation, propagating to this caller.
            throw e
        }

        val loadingState = SceneLoadingState.End(uuid = uuid, result = result)
        // A returned (not thrown) failure is cached like a success and served to later callers
        // until removeScene is called.
        cache[uuid] = loadingState
        withContext(NonCancellable) {
            loadResultFlow.emit(loadingState)
        }

        return result
    }

    private suspend fun loadAsset(
        activity: Activity,
        scene: FullscreenAdScene
    ): Result<SceneAsset> = when (scene) {
        is FullscreenAdScene.Video -> loadMediaAsset(scene.url)
        is FullscreenAdScene.Image -> loadMediaAsset(scene.url)
        is FullscreenAdScene.Html -> {
            loadHtmlAsset(activity, scene.content, scene.config.loadingStrategy)
        }
    }

    private suspend fun loadMediaAsset(url: String): Result<SceneAsset.Media> {
        // Failures are logged, then passed on unchanged; a success wraps the downloaded resource
        // as a media asset.
        fileLoader.getOrDownloadAdFile(url)
            .onFailure { Logger.e("FullscreenAdSceneLoader", it) }
            .fold(
                onSuccess = {
                    return Result.success(SceneAsset.Media(resource = it))
                },
                onFailure = {
                    return Result.failure(it)
                }
            )
    }

    private suspend fun loadHtmlAsset(
        activity: Activity,
        htmlContent: HtmlContent,
        strategy: LoadingStrategy
    ): Result<SceneAsset.Html> = when (strategy) {
        // The controller is created without loading content; the asset reports isPreloaded =
        // false.
        LoadingStrategy.DownloadOnly -> loadHtmlAssetWithoutPreloading(htmlContent)
        // Content is loaded into the controller now, using the activity, and the asset reports
        // isPreloaded = true.
        LoadingStrategy.DownloadAndPreload -> loadHtmlAssetWithPreloading(activity, htmlContent)
    }

    private suspend fun loadHtmlAssetWithoutPreloading(
        html: HtmlContent
    ): Result<SceneAsset.Html> {
        val mraidController = MraidControllerImpl(MraidPlacementType.Interstitial)

        when (html) {
            is HtmlContent.Inline -> {
                return Result.success(
                    SceneAsset.Html.Inline(
                        controller = mraidController,
                        content = html.content,
                        isPreloaded = false
                    )
                )
            }

            is HtmlContent.FromUrl -> {
                fileLoader.getOrDownloadAdFile(html.url).fold(
                    onSuccess = {
                        return Result.success(
                            SceneAsset.Html.FileBased(
                                controller = mraidController,
                                resource = it,
                                isPreloaded = false
                            )
                        )
                    },
                    onFailure = {
                        return Result.failure(it)
                    }
                )
            }
        }
    }

    private suspend fun loadHtmlAssetWithPreloading(
        activity: Activity,
        html: HtmlContent
    ): Result<SceneAsset.Html> {

        val mraidController = MraidControllerImpl(MraidPlacementType.Interstitial)

        when (html) {
            is HtmlContent.Inline -> {
                // If loading the inline markup fails, that failure is returned and the controller
                // is discarded.
                mraidController.load(activity, html.content).fold(
                    onSuccess = {
                        return Result.success(
                            SceneAsset.Html.Inline(
                                controller = mraidController,
                                content = html.content,
                                isPreloaded = true
                            )
                        )
                    },
                    onFailure = {
                        return Result.failure(it)
                    }
                )

            }

            is HtmlContent.FromUrl -> {
                val getResult = fileLoader.getOrDownloadAdFile(html.url)
                // A download failure returns early, so the getOrThrow below runs only on success
                // and does not throw.
                val error = getResult.exceptionOrNull()
                if (error != null) {
                    return Result.failure(error)
                }
                val file = getResult.getOrThrow()

                // The downloaded file is loaded into the controller; the asset keeps both the
                // controller and the file resource.
                mraidController.load(activity, file.file).fold(
                    onSuccess = {
                        return Result.success(
                            SceneAsset.Html.FileBased(
                                controller = mraidController,
                                resource = file,
                                isPreloaded = true
                            )
                        )
                    },
                    onFailure = {
                        return Result.failure(it)
                    }
                )
            }
        }
    }
}
