package com.appharbr.sdk.engine.features.abnormalads

/**
 * How often one creative was shown in one ad unit, type and format (a row of abnormal_agg_table): the
 * count since it was last reset, and the times of the two latest displays.
 */
data class AggAbNormalAd(
    var gUuid: String = "",
    var cid: String = "",
    var uid: String = "",
    var adt: Int = 0,
    var adf: Int = 0,
    var adfc: Int = -1,
    var numberOfAds: Int = 0,
    var previousSeen: Long = -1,
    var lastSeen: Long = -1,
)
