/*
 * Declares a shared holder of caller-supplied settings. It keeps extra request parameters,
 * readable as JSON text or as a map, along with privacy, mediation, test-mode and mute values and
 * a diagnostic sampling rate.
 */
package io.adn.sdk.internal.domain.repository

import io.adn.sdk.internal.domain.model.privacy.PrivacyInfo
import io.adn.sdk.publisher.AdnMediationType

internal interface ExternalDataSource {
    var extraParametersJson: String?
    fun addExtraParameters(params: Map<String, Any>)
    fun extraParametersMap(): Map<String, Any>?
    var privacyInfo: PrivacyInfo
    fun logExternalData(): String?
    fun diagnosticSamplingRate() : Int
    var mediationType: AdnMediationType
    var isTestMode: Boolean
    var isAdsMuted: Boolean
}
