package io.privonor.wave.tcf

import io.privonor.wave.JsonClass

@JsonClass(generateAdapter = true)
internal data class DataCategory(
    val id: Int,
    val name: String,
    val description: String
)
