/*
 * Serializable pair of bundle and ver strings; both JSON keys must be present when decoding, since
 * neither has a default.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AppInfoDto(

    @SerialName("bundle")
    val bundle: String,

    @SerialName("ver")
    val ver: String,

    )
