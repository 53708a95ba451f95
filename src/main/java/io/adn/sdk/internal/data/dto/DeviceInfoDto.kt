/*
 * Serializable record of device operating system, its version, make, model and language.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class DeviceInfoDto(
    val os: String,
    val osv: String,
    val make: String,
    val model: String,
    val language: String,
)
