package io.privonor.wave

/**
 * A wrapper class for passing different privacy preferences.
 *
 * @property doNotSell the "do not sell" preference of the user
 * @property coppa whether the content has to be child directed
 * @property hasUserConsent whether the user has given consent
 */
data class PrivacyPreference(
    val doNotSell: Boolean?,
    val coppa: Boolean?,
    val hasUserConsent: Boolean?
)
