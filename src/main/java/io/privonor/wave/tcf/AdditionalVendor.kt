/*
 * Vendor record with id, name and pp; enabled is mutable, and enabled and isGoogle default to
 * false.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonClass

@JsonClass(generateAdapter = true)
data class AdditionalVendor(
    val id: Int,
    val name: String,
    val pp: String,
    var enabled: Boolean = false,
    val isGoogle: Boolean = false
)
