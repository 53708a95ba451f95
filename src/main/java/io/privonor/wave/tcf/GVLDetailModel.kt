/*
 * Detail record with id, name, description and illustrations; enabled and legIntEnabled are
 * mutable flags that default to false.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonClass

@JsonClass(generateAdapter = true)
data class GVLDetailModel(
    val id: Int,
    val name: String,
    val description: String,
    val illustrations: List<String>,
    var enabled: Boolean = false,
    var legIntEnabled: Boolean = false
)
