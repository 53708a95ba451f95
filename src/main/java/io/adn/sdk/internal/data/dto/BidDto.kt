/*
 * Serializable bid whose adMarkup property reads and writes the JSON key adm, which decoding
 * requires.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BidDto(

    @SerialName("adm")
    val adMarkup: String,

    )
