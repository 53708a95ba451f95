/*
 * Lists the diagnostic event kinds. Each value string is used as-is by build() and as the prefix
 * for the _start, _success and _failure event names.
 */
package io.adn.sdk.internal.domain.model.analytics

internal enum class DiagnosticEventType(val value: String) {
    AdTokenGeneration(value = "ad_token_generation"),
    AdLoading(value = "ad_loading"),
    AdMarkupLoading(value = "ad_markup_loading"),
    AdClick(value = "ad_click"),
    AdShow(value = "ad_show"),
    AdDestroyed(value = "ad_destroyed"),
    AdReadyForInteraction(value = "ad_ready_for_interaction"),
    SceneLoading(value = "scene_loading"),
    SceneShow(value = "scene_show"),
    SceneSkipped(value = "scene_skipped"),
}
