/*
 * Pairs a TCF value with an optional mutable TCFConfig, defaulting null.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonClass
import io.privonor.wave.api.config.service.v1.TCF

@JsonClass(generateAdapter = true)
data class TCFModel(
    val tcf: TCF,
    var tcfConfig: TCFConfig? = null
)
