/*
 * Experiment name, group and type, where type defaults to null.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonClass

@JsonClass(
    generateAdapter = true,
)
data class Experiment(
    val group: String?,
    val name: String?,
    val type: String? = null,
)
