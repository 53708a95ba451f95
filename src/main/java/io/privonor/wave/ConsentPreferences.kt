/*
 * Holds three optional privacy flags: do-not-sell, COPPA and user consent. Each is read once from
 * the preference store at construction and then kept in memory. A flag stays null until its key
 * has been written. Each setter writes both the store and the field, then sends a snapshot of all
 * three flags to every registered listener. Getters read only the in-memory copy.
 */
package io.privonor.wave

internal class ConsentPreferences(private val sharedPrefRepository: PreferenceStore) {
    /**
     * contains is checked first so that a missing key reads as null rather than as the false
     * default given to getBoolean.
     */
    private var doNotSellPreference: Boolean? = if (sharedPrefRepository.contains("io.privonor.wave.DO_NOT_SELL_PREFERENCE")) {
        sharedPrefRepository.getBoolean("io.privonor.wave.DO_NOT_SELL_PREFERENCE", false)
    } else {
        null
    }

    private var coppaPreference: Boolean? = if (sharedPrefRepository.contains("io.privonor.wave.COPPA_PREFERENCE")) {
        sharedPrefRepository.getBoolean("io.privonor.wave.COPPA_PREFERENCE", false)
    } else {
        null
    }

    private var hasUserConsentPreference: Boolean? = if (sharedPrefRepository.contains("io.privonor.wave.HAS_USER_CONSENT_PREFERENCE")) {
        sharedPrefRepository.getBoolean("io.privonor.wave.HAS_USER_CONSENT_PREFERENCE", false)
    } else {
        null
    }

    /**
     * A set, so registering the same callback instance twice keeps one entry; nothing here ever
     * removes a listener.
     */
    private val listeners: MutableSet<(PrivacyPreference) -> Unit> = mutableSetOf()

    fun getDoNotSellPreference(): Boolean? = doNotSellPreference

    fun getCoppaPreference(): Boolean? = coppaPreference

    fun getHasUserConsentPreference(): Boolean? = hasUserConsentPreference

    fun setHasUserConsentPreference(hasUserConsent: Boolean) {
        // Setting the current value writes nothing and notifies no one; a stored null differs from
        // both true and false, so the first set of a flag always writes and notifies.
        if (hasUserConsentPreference != hasUserConsent) {
            sharedPrefRepository.putBoolean("io.privonor.wave.HAS_USER_CONSENT_PREFERENCE", hasUserConsent)
            hasUserConsentPreference = hasUserConsent
            notifyListeners()
        }
    }

    fun setCoppaPreference(isCoppa: Boolean) {
        if (coppaPreference != isCoppa) {
            sharedPrefRepository.putBoolean("io.privonor.wave.COPPA_PREFERENCE", isCoppa)
            coppaPreference = isCoppa
            notifyListeners()
        }
    }

    fun setDoNotSellPreference(isConsenting: Boolean) {
        if (doNotSellPreference != isConsenting) {
            sharedPrefRepository.putBoolean("io.privonor.wave.DO_NOT_SELL_PREFERENCE", isConsenting)
            doNotSellPreference = isConsenting
            notifyListeners()
        }
    }

    private fun notifyListeners() {
        // All three flags go into each snapshot, so a listener sees the full state even though
        // only one flag changed.
        val preferences = PrivacyPreference(doNotSellPreference, coppaPreference, hasUserConsentPreference)
        listeners.forEach {
            it.invoke(preferences)
        }
    }

    fun addListener(callback: (PrivacyPreference) -> Unit) {
        listeners.add(callback)
    }
}
