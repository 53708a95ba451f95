/*
 * Holds a vendor's langId, privacy and optional legIntClaim strings.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonClass

@JsonClass(generateAdapter = true)
data class VendorURL(
    val langId: String,
    val privacy: String,
    val legIntClaim: String?
)
