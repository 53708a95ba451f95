/*
 * Maps the JSON keys "Enabled" and "Timeout"; createdAt is left out of JSON and set to the current
 * time on each construction.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.FieldOption
import io.privonor.wave.JsonClass

@JsonClass
internal data class SentryResponse(
    @FieldOption(name = "Enabled")
    val enabled: Boolean,
    @FieldOption(name = "Timeout")
    val timeout: Long,
    @FieldOption(ignore = true)
    var createdAt: Long = System.currentTimeMillis()
)
