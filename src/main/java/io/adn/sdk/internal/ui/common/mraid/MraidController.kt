package io.adn.sdk.internal.ui.common.mraid

import android.app.Activity
import android.view.View
import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Interface of MRAID controller.
 */
internal interface MraidController : Destroyable {

    /**
     * Get the view to display.
     *
     * @return The view to display.
     */
    val view: View?

    /**
     * Get the event flow of the MRAID controller.
     */
    val event: Flow<MraidControllerEvent>

    /**
     * The content is loaded or not.
     */
    fun isLoaded(): Boolean

    /**
     * Load the given content.
     */
    suspend fun load(activity: Activity, content: String): Result<Unit>

    /**
     * Load the given file.
     */
    suspend fun load(activity: Activity, file: File): Result<Unit>

    /**
     * Set the redirection strategy.
     *
     * @param strategy The strategy to set.
     */
    fun setRedirectionStrategy(strategy: RedirectionStrategy?)

    /**
     * Update the metrics to send to MRAID host.
     *
     * @param metrics The metrics to send.
     */
    fun updateLayoutMetrics(metrics: MraidLayoutMetrics)

    /**
     * Prepare the view for display.
     */
    fun prepareForDisplay()

    /**
     * Show the view.
     */
    fun show()

    /**
     * Update the foreground state of the web view.
     *
     * @param isForeground True if the view is in foreground.
     */
    fun updateForegroundState(isForeground: Boolean)
}
