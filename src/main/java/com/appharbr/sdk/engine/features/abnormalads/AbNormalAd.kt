package com.appharbr.sdk.engine.features.abnormalads

/**
 * One full-screen ad display as the abnormal-ads feature records it (a row of abnormal_table): the session
 * and impression it belongs to, what was shown, what happened to it and when (times in milliseconds).
 * number_of_seen and last_seen come from the creative's aggregate row.
 */
data class AbNormalAd(
    var pimp_id: String = "",
    var imp_id: String = "",
    var creative_id: String = "",
    var unit_id: String = "",
    var ad_type: Int = 0,
    var ad_format: Int = 0,
    var ad_format_class: Int = -1,
    var ad_network: Int = 0,
    var ad_network_ver: String = "",
    var clicked: Boolean = false,
    var closed: Boolean = false,
    var killed: Boolean = false,
    var blocked: Boolean = false,
    var blocked_triggers: List<Int> = emptyList(),
    var clicks: Int = 0,
    var duration: Long = 0,
    var display_time: Long = -1,
    var end_time: Long = -1,
    var rt: Long = -1,
    var block_time: Long = -1,
    var st: Long = -1,
    var number_of_seen: Int = 0,
    var cts: String = "",
    var last_seen: Long = -1,
)
