/*
 * Forwards privacy preference changes from the consent provider to every registered adapter
 * listener. initialize subscribes to the provider. Each change is converted into an
 * AdapterPrivacyPreference with the same three values and delivered to all listeners registered so
 * far.
 */
package io.privonor.wave.mediation

import io.privonor.wave.ConsentPreferences
import io.privonor.wave.PrivacyPreference
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreference
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreferenceListener

internal class MediationPrivacyPreferenceNotifier(
    private val privacyPreferenceProvider: ConsentPreferences,
) {

    /**
     * Because this is a set, registering the same listener twice still gives one notification per
     * change.
     */
    private val listeners = mutableSetOf<AdapterPrivacyPreferenceListener>()

    private fun PrivacyPreference.toAdapterPrivacyPreference(): AdapterPrivacyPreference {
        return AdapterPrivacyPreference(
            doNotSell = doNotSell,
            coppa = coppa,
            hasUserConsent = hasUserConsent
        )
    }

    fun initialize() {
        privacyPreferenceProvider.addListener { preference ->
            notifyListeners(preference)
        }
    }

    fun registerListener(listener: AdapterPrivacyPreferenceListener) {
        listeners.add(listener)
    }

    private fun notifyListeners(preference: PrivacyPreference) {
        listeners.forEach { listener ->
            listener.onPrivacyPreferenceChange(preference.toAdapterPrivacyPreference())
        }
    }
}
