/*
 * Test-user flags, active and realistic, either of which may be null.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonClass

@JsonClass(
    generateAdapter = true,
)
data class TestUser(
    val active: Boolean?,
    val realistic: Boolean?,
)
