package io.privonor.wave.mediation.adapter

/**
 * Data object representing a set of privacy preferences for an [Adapter].
 *
 * @param doNotSell A boolean indicating whether the user has opted out of having their data sold.
 * @param coppa A boolean indicating whether the ad content should be treated as child-directed.
 * @param hasUserConsent A boolean indicating whether the user has consented to his data being used to serve personalized ads.
 */
public data class AdapterPrivacyPreference(
    public val doNotSell: Boolean? = null,
    public val coppa: Boolean? = null,
    public val hasUserConsent: Boolean? = null
)
