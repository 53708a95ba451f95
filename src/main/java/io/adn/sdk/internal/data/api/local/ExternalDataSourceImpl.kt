/*
 * Holds publisher-set SDK settings in memory: privacy flags, mediation type, test and mute flags,
 * and free-form extra parameters. addExtraParameters merges incoming maps into one stored map and
 * pulls out two reserved keys, which instead set ads enforcement and the diagnostic sampling rate.
 * logExternalData flattens all of it into one JSON string.
 */
package io.adn.sdk.internal.data.api.local

import io.adn.sdk.internal.domain.model.privacy.PrivacyInfo
import io.adn.sdk.internal.domain.repository.ExternalDataSource
import io.adn.sdk.publisher.AdnMediationType
import org.json.JSONObject

internal class ExternalDataSourceImpl : ExternalDataSource {

    override var privacyInfo: PrivacyInfo = PrivacyInfo()
    override var extraParametersJson: String? = null
    override var mediationType: AdnMediationType = AdnMediationType.NONE
    override var isTestMode: Boolean = false
    override var isAdsMuted: Boolean = false
    override fun extraParametersMap(): Map<String, Any>? = extraParametersMap
    override fun diagnosticSamplingRate(): Int = diagnosticSamplingRate

    private var extraParametersMap: MutableMap<String, Any>? = null
    /**
     * Default that stays in place until a map passes an Int under the sampling key.
     */
    private var diagnosticSamplingRate: Int = 5

    override fun addExtraParameters(params: Map<String, Any>) {
        extraParametersMap = extraParametersMap ?: mutableMapOf()
        // Reserved keys never enter the extras, and a repeated key overwrites its earlier value;
        // for example {ads_enforcement=true, x=1} stores only x=1.
        extraParametersMap?.putAll(params.minus(setOf(ADS_ENFORCEMENT_KEY, DIAGNOSTIC_SAMPLING_PERCENTAGE_KEY)))

        (params[ADS_ENFORCEMENT_KEY] as? Boolean)?.let { privacyInfo.isAdsEnforcement = it }
        (params[DIAGNOSTIC_SAMPLING_PERCENTAGE_KEY] as? Int)?.let { diagnosticSamplingRate = it }
    }

    override fun logExternalData(): String? {
        return try {
            val externalData = JSONObject().apply {
                put(LOG_SDK_VERSION_KEY, "4.13.3")
                put(LOG_MEDIATION_TYPE_KEY, mediationType.value)
                put(LOG_TEST_ADS_ENABLED_KEY, isTestMode)
                put(LOG_CONSENT_GIVEN_KEY, privacyInfo.hasUserConsent)
                put(LOG_DO_NOT_SELL_KEY, privacyInfo.doNotSell)
                put(LOG_DIAGNOSTIC_RATE_KEY, diagnosticSamplingRate)
                put(LOG_ADS_ENFORCEMENT_KEY, privacyInfo.isAdsEnforcement)
                put(LOG_EXTRA_PARAMETERS_JSON_KEY, extraParametersJson)
                // Extras are written last, so an extra whose key matches a fixed log key replaces
                // that entry.
                extraParametersMap?.forEach {
                    put(it.key, it.value)
                }
            }
            externalData.toString()
        } catch (e: Throwable) {
            null
        }
    }
}
