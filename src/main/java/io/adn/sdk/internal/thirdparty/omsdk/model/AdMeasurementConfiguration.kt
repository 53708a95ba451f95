/*
 * Skip settings that decide which VAST properties are sent when the ad loads.
 */
package io.adn.sdk.internal.thirdparty.omsdk.model

internal data class AdMeasurementConfiguration(
    val isSkippable: Boolean,
    val skipOffset: Float
)
