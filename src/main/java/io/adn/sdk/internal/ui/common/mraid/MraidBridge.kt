package io.adn.sdk.internal.ui.common.mraid

import io.adn.sdk.internal.common.model.Destroyable
import kotlinx.coroutines.flow.SharedFlow

/**
 * Interface of ad bridge for MRAID SDK.
 */
internal interface MraidBridge : Destroyable {

    /**
     * Send MRAID expected meta data.
     */
    fun sendIsViewable(isViewable: Boolean)

    /**
     * Send MRAID expected meta data.
     */
    fun sendLayoutMetrics(metrics: MraidLayoutMetrics)

    /**
     * Send MRAID expected meta data.
     */
    fun sendPlacementType(placementType: MraidPlacementType)

    /**
     * Send MRAID expected meta data.
     */
    fun sendReady()

    /**
     * Send MRAID expected meta data.
     */
    fun sendSupports(
        sms: Boolean,
        tel: Boolean,
        calendar: Boolean,
        storePicture: Boolean,
        inlineVideo: Boolean,
    )

    /**
     * Send MRAID expected meta data.
     */
    fun sendViewState(state: MraidViewState)

    /**
     * Send an error for the given command.
     */
    fun sendError(command: String, msg: String)

    /**
     * Notify that the given native command is complete.
     */
    fun sendNativeCommandComplete(command: String)

    /**
     * Attach the view to the bridge.
     *
     * @param view The web view to attach.
     */
    fun attachView(view: MraidWebView)

    /**
     * Load the HTML content.
     */
    suspend fun load(content: String): Result<Unit>

    /**
     * Get the event flow of the web view.
     */
    fun event(): SharedFlow<MraidWebViewEvent>

}
