package io.privonor.wave.tcf

import io.privonor.wave.JsonClass

@JsonClass(generateAdapter = true)
internal data class GVLDetailModel(
    val id: Int,
    val name: String,
    val description: String,
    val illustrations: List<Any>,
    var enabled: Boolean = false,
    var legIntEnabled: Boolean = false
)
