/*
 * Bundles additional and Google vendor maps, an opt-in description and the gvl model.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonClass

@JsonClass(generateAdapter = true)
data class TCFConfig(
    val additionalVendors: Map<String, AdditionalVendor>,
    val googleVendors: Map<String, GoogleVendor>,
    val optInScreenMainDescription: String,
    val gvl: GVLModel
)
