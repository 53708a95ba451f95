/*
 * Serializable ad request body: an id with app, device, regs and user parts, plus a list of
 * impressions.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class AdRequestBody(
    val id: String,
    val app: AppInfoDto,
    val device: DeviceInfoDto,
    val regs: RegsDto,
    val imp: List<ImpressionDto>,
    val user: UserDto,
)
