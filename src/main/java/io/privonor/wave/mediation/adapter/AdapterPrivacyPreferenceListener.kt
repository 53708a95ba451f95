package io.privonor.wave.mediation.adapter

/**
 * A listener that gets notified when the privacy preferences of a certain [Adapter] change.
 */
public fun interface AdapterPrivacyPreferenceListener {

    /**
     * It gets called when the privacy preferences of an [Adapter] change.
     * @param preference The new privacy preference for the [Adapter].
     */
    public fun onPrivacyPreferenceChange(preference: AdapterPrivacyPreference)
}
