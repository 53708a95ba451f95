package io.privonor.wave

import io.privonor.wave.api.shared.extra.v1.Extra

/**
 * Builds the [Extra.ExtraValue] of a string or a long, as SdkLogEvent fills its extras.
 */
internal object ExtraValueFactory {
    fun create(value: String) = Extra.ExtraValue(shared_extra_v1_string = value)

    fun create(value: Long) = Extra.ExtraValue(shared_extra_v1_int64 = value)
}
