/*
 * Builds DiagnosticEvent records for ad operations from a builder that keeps state between calls.
 * A caller creates the subclass for the operation, and its init block seeds the scene tags.
 * updateData then copies session, init date, placement and bid context from a DiagnosticAdCache.
 * buildStart records the start time, and a later buildSuccess or buildFailure on the same instance
 * adds the elapsed duration. Each build call copies the shared tag map, so later setter calls do
 * not change events already emitted.
 */
package io.adn.sdk.internal.domain.model.analytics

import io.adn.sdk.internal.common.utils.durationSecond
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.error.AdJsonParseException
import io.adn.sdk.internal.domain.model.ad.DismissOrigin
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.model.ad.SceneAsset
import io.adn.sdk.internal.domain.model.ad.creativeAnalyticsType
import io.adn.sdk.internal.domain.model.ad.mainCreativeAnalyticsType
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.publisher.AdnClickElement

/**
 * Each subclass fixes the event type. A builder should be kept for the whole operation, because
 * duration depends on the start time stored by an earlier buildStart.
 */
internal sealed class DiagnosticEventBuilder(private val eventType: DiagnosticEventType) {

    private var bidId: String? = null
    var reportState = DiagnosticReportState.None // Used by NativeAdShow
    private var sdkInitDate: String? = null
    private var sdkSessionId: String? = null
    /**
     * Set by buildStart from System.currentTimeMillis(). When it is null, duration() returns null.
     */
    protected var startTime: Long? = null
    protected var adPlacement: String? = null
    /**
     * Shared by every build call on this builder. A setter that writes an existing key replaces
     * the earlier value.
     */
    protected val tags = mutableMapOf<String, Any?>()

    /**
     * bidId is replaced only when bidExtra is non-null, so a missing bidExtra keeps any earlier
     * bid id. The other fields and both tags are overwritten even when the cache holds null.
     */
    fun updateData(diagnosticAdCache: DiagnosticAdCache) {
        diagnosticAdCache.bidExtra?.let { bidId = it.bidId }
        sdkInitDate = diagnosticAdCache.initStartDate
        sdkSessionId = diagnosticAdCache.sessionId
        adPlacement = diagnosticAdCache.adPlacement?.value
        tags["show_started"] = diagnosticAdCache.showStartDate
        tags["scene_expected_count"] = diagnosticAdCache.expectedSceneCount
    }

    /**
     * The name is the plain type value, for example "ad_click", and no duration tag is added.
     */
    fun build(): DiagnosticEvent = build(
        name = eventType.value,
        tags = tags.toMap()
    )

    // Start
    fun buildStart(): DiagnosticEvent {
        // Calling buildStart again restarts the timer for later success or failure events.
        startTime = System.currentTimeMillis()
        return build(
            name = eventType.name("start"),
            tags = tags.toMap()
        )
    }

    // Success
    fun buildSuccess(): DiagnosticEvent {
        // Duration goes only into the copy, so the shared tags never hold it. For AdLoading the
        // event name is "ad_loading_success".
        return build(
            name = eventType.name("success"),
            tags = tags.toMutableMap().apply { put("duration", duration()) }
        )
    }

    // Failure
    fun buildFailure(adException: AdException): DiagnosticEvent {
        return build(
            name = eventType.name("failure"),
            tags = tags.toMutableMap().apply {
                // The AdError is mapped to its diagnostic name, and the exception message becomes
                // the description.
                put("error_name", adException.error.toDiagnosticError())
                put("error_description", adException.message)
                // Adding payload in case of a response deserialization error
                if (adException is AdJsonParseException) put("debug_data", adException.payload)
                // This stays null when buildStart never ran on this builder or after
                // NativeAdShow.resetState.
                put("duration", duration())
            }
        )
    }

    /**
     * Generate an [DiagnosticEvent].
     */
    private fun build(name: String, tags: Map<String, Any?>): DiagnosticEvent {
        // Context fields are read when this runs, so updateData must come first for them to appear
        // in the event.
        return DiagnosticEvent(
            name = name,
            sdkSessionId = sdkSessionId,
            sdkInitDate = sdkInitDate,
            adPlacement = adPlacement,
            bidId = bidId,
            tags = tags,
        )
    }

    /**
     * Joins the type value and the suffix, so AdShow with "start" gives "ad_show_start".
     */
    private fun DiagnosticEventType.name(suffix: String) = "${value}_$suffix"

    /**
     * A null start gives a null duration, and put still stores the key with a null value.
     */
    private fun duration(): Double? = startTime?.let { durationSecond(it) }

    /// Specific Events

    internal class TokenGeneration : DiagnosticEventBuilder(DiagnosticEventType.AdTokenGeneration)

    internal class AdLoading : DiagnosticEventBuilder(DiagnosticEventType.AdLoading)

    internal class AdMarkupLoading : DiagnosticEventBuilder(DiagnosticEventType.AdMarkupLoading)

    /**
     * Scene tags come from the native ad once, at construction.
     */
    internal class NativeAdShow(val ad: NativeAdEntity) : DiagnosticEventBuilder(DiagnosticEventType.AdShow) {
        init {
            tags.putAll(diagnosticInfo(ad))
        }
        /**
         * Tags are kept, but a following success or failure has no duration until buildStart runs
         * again.
         */
        fun resetState() {
            reportState = DiagnosticReportState.None
            startTime = null
        }
    }

    internal class NativeAdDestroyed(val ad: NativeAdEntity) : DiagnosticEventBuilder(DiagnosticEventType.AdDestroyed) {
        init {
            tags.putAll(diagnosticInfo(ad))
        }
    }

    internal class NativeAdReadyForInteraction(val ad: NativeAdEntity) : DiagnosticEventBuilder(DiagnosticEventType.AdReadyForInteraction) {
        init {
            tags.putAll(diagnosticInfo(ad))
        }
    }

    /**
     * Marks a user click-through and adds the native ad's scene tags.
     */
    internal class NativeAdClick(val ad: NativeAdEntity) : DiagnosticEventBuilder(DiagnosticEventType.AdClick) {
        init {
            tags.putAll(diagnosticInfo(ad))
            tags["is_clickthrough"] = true
            tags["source"] = "user"
        }

        /**
         * Stores the element type. A later call replaces it.
         */
        fun updateElementIdProperty(element: AdnClickElement) {
            tags["element_id"] = element.type
        }
    }

    /**
     * Same click tags as the native case, but scene details come from the fullscreen scene.
     */
    internal class FullscreenAdClick(scene: FullscreenAdScene) : DiagnosticEventBuilder(DiagnosticEventType.AdClick) {
        init {
            tags.putAll(diagnosticInfo(scene))
            tags["is_clickthrough"] = true
            tags["source"] = "user"
        }

        fun updateElementIdProperty(element: AdnClickElement) {
            tags["element_id"] = element.type
        }
    }

    /**
     * Has no scene object, so only scene_type is set, fixed to "endcard", and scene_index and
     * asset_id are absent.
     */
    internal class EndCardClick : DiagnosticEventBuilder(DiagnosticEventType.AdClick) {
        init {
            tags["is_clickthrough"] = true
            tags["scene_type"] = "endcard"
            tags["source"] = "user"
        }

        fun updateElementIdProperty(element: AdnClickElement) {
            tags["element_id"] = element.type
        }
    }

    /**
     * Carries no scene tags. The source tag exists only after updateCloseSourceProperty is called.
     */
    internal class FullscreenAdShow : DiagnosticEventBuilder(DiagnosticEventType.AdShow) {
        fun updateCloseSourceProperty(closeOrigin: DismissOrigin) {
            // Maps each dismiss origin to a lowercase tag value.
            val source = when (closeOrigin) {
                DismissOrigin.System -> "system"
                DismissOrigin.User -> "user"
            }
            tags["source"] = source
        }
    }

    internal class FullscreenSceneLoading(scene: FullscreenAdScene) : DiagnosticEventBuilder(DiagnosticEventType.SceneLoading) {
        init {
            tags.putAll(diagnosticInfo(scene))
        }

        /**
         * File-based HTML and media assets report their resource's fromCache flag. Any other asset
         * reports false.
         */
        fun updateIsCachedProperty(asset: SceneAsset) {
            tags["is_cached"] = when (asset) {
                is SceneAsset.Html.FileBased -> asset.resource.fromCache
                is SceneAsset.Media -> asset.resource.fromCache
                else -> false
            }
        }
    }

    internal class FullscreenSceneShow(scene: FullscreenAdScene) : DiagnosticEventBuilder(DiagnosticEventType.SceneShow) {
        init {
            tags.putAll(diagnosticInfo(scene))
        }

        /**
         * Records whether the scene closed automatically. A repeat call overwrites it.
         */
        fun updateAutoCloseProperty(isAutoClosed: Boolean) {
            tags["auto_closed"] = isAutoClosed
        }
    }

    /**
     * error_name is added only when the rendering state maps to an error. Failure uses its
     * exception's error, Progress reports AssetNotReady, and Success adds nothing.
     */
    internal class FullscreenSceneSkipped(scene: FullscreenAdScene, state: RenderingState) : DiagnosticEventBuilder(DiagnosticEventType.SceneSkipped) {
        init {
            tags.putAll(diagnosticInfo(scene))
            state.toDiagnosticError()?.let { tags["error_name"] = it }
        }
    }

    /**
     * Scene tags come from the fullscreen scene: its index, its id and its analytics type.
     */
    internal fun diagnosticInfo(scene: FullscreenAdScene): Map<String,Any?> = mapOf(
        "scene_index" to scene.index,
        "asset_id" to scene.id,
        "scene_type" to scene.creativeAnalyticsType()
    )

    /**
     * A native ad is treated as a single scene, so scene_index is always 0. asset_id is null when
     * there is no main media.
     */
    internal fun diagnosticInfo(ad: NativeAdEntity): Map<String,Any?> = mapOf(
        "scene_index" to 0,
        "asset_id" to ad.mainMedia?.id,
        "scene_type" to ad.mainCreativeAnalyticsType()
    )

    // A successful rendering has no error to report
    internal fun RenderingState.toDiagnosticError(): String? = when (this) {
        is RenderingState.Failure -> exception.error.toDiagnosticError()
        // A scene skipped while rendering is still in progress is reported as an asset-not-ready
        // error.
        RenderingState.Progress -> AdError.AssetNotReady.toDiagnosticError()
        RenderingState.Success -> null
    }

}
