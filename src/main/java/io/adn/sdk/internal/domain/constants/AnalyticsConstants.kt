/*
 * Holds string constants for analytics reporting: creative type labels, source labels, event
 * parameter keys, and the start, success and failure stage names.
 */
package io.adn.sdk.internal.domain.constants

internal object AnalyticsConstants {
    // Ad formats
    const val CREATIVE_TYPE_VIDEO = "video"
    const val CREATIVE_TYPE_IMAGE = "image"
    const val CREATIVE_TYPE_HTML = "html"

    /**
     * Labels for where an action came from (system, user or end card), kept beside the SOURCE
     * parameter key.
     */
    const val SOURCE_SYSTEM_TYPE = "system"
    const val SOURCE_USER_TYPE = "user"
    const val SOURCE_END_CARD = "endcard"

    // Params
    const val DEBUG_DATA = "debug_data"
    const val ERROR_DESCRIPTION = "error_description"
    const val ERROR_NAME = "error_name"
    const val DURATION = "duration"
    const val SOURCE = "source"
    const val AUTO_CLOSED = "auto_closed"
    const val SCENE_INDEX = "scene_index"
    const val SCENE_EXPECTED_COUNT = "scene_expected_count"
    const val SCENE_TYPE = "scene_type"
    const val ELEMENT_ID = "element_id"
    const val ASSET_ID = "asset_id"
    const val IS_CACHED = "is_cached"
    const val IS_CLICKTHROUGH = "is_clickthrough"
    const val SHOW_STARTED = "show_started"

    /**
     * Stage labels, so one operation can be reported as started and then as succeeded or failed.
     */
    const val EVENT_START = "start"
    const val EVENT_SUCCESS = "success"
    const val EVENT_FAILURE = "failure"
}
