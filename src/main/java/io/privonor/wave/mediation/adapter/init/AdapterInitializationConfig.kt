/*
 * Holds the inputs an AdapterInitializer receives: an optional app id and extra string, plus a
 * required privacy preference.
 */
package io.privonor.wave.mediation.adapter.init

import io.privonor.wave.mediation.adapter.AdapterPrivacyPreference

data class AdapterInitializationConfig(
    val appId: String? = null,
    val extra: String? = null,
    val privacyPreference: AdapterPrivacyPreference
)
