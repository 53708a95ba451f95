/*
 * One verification entry, passed in when a native ad session is created.
 */
package io.adn.sdk.internal.thirdparty.omsdk.model

internal data class AdMeasurementVerificationResource(
    val vendorKey: String,
    val verificationUrl: String,
    val verificationParameters: String
)
