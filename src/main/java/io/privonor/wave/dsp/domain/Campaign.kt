/*
 * Campaign identifiers, app bundle and language, all of them nullable.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonClass

@JsonClass(
    generateAdapter = true,
)
data class Campaign(
    val id: String?,
    val creativeId: String?,
    val appBundle: String?,
    val language: String?,
)
