/*
 * Holds one extra value from an ad response, with a nullable field per supported type; AnyExtra
 * pairs a type URL with raw bytes.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonClass
import okio.ByteString

@JsonClass
data class AdResponseExtraValue(
    val anyValue: AnyExtra?,
    val stringValue: String?,
    val intValue: Int?,
    val longValue: Long?,
    val floatValue: Float?
) {
    @JsonClass
    data class AnyExtra(
        val typeUrl: String,
        val value: ByteString = ByteString.EMPTY
    )
}
