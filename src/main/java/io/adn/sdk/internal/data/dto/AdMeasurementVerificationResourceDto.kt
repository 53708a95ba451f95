package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a measurement verification resource associated with an ad.
 *
 * The verification parameters are serialized under "verification_parameters".
 */
@Serializable
internal data class AdMeasurementVerificationResourceDto(
    val vendorKey: String,
    @SerialName("verification_parameters") val verificationParameters: String,
)
