/*
 * Retention record holding a standard value and string-keyed per-purpose maps, all nullable.
 */
package io.privonor.wave.tcf

import io.privonor.wave.JsonClass

@JsonClass(generateAdapter = true)
data class DataRetention(
        val stdRetention: Int?,
        val purposes: Map<String, Int>?,
        val specialPurposes: Map<String, Int>?
)
