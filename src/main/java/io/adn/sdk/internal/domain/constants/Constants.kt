/*
 * Holds fallback values for the privacy link and the diagnostic percent threshold.
 */
package io.adn.sdk.internal.domain.constants

internal object Constants {
    const val DEFAULT_PRIVACY_URL = "https://www.adsdk.example/privacy"
    const val DEFAULT_DIAGNOSTIC_PERCENT_THRESHOLD = 5
}
