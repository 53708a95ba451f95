package io.privonor.wave.tcf

import io.privonor.wave.JsonClass

@JsonClass(generateAdapter = true)
internal data class DataRetention(
        val stdRetention: Int?,
        val purposes: Map<String, Int>?,
        val specialPurposes: Map<String, Int>?
)
