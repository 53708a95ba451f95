/*
 * Names the SDK in JSON as "name" and "version", with default values for both.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.FieldOption
import io.privonor.wave.JsonClass

@JsonClass
internal data class SentrySdk(
    @FieldOption(name = "name")
    val sdkName: String = "io.privonor.wave",
    @FieldOption(name = "version")
    val sdkVersion: String = "1.4.1"
)
