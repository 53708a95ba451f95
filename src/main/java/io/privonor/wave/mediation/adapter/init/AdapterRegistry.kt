/*
 * Collects one Adapter per AdType alongside the manifest, privacy-preference listener and bid info
 * provider. Calls to register can be chained because each one returns the registry itself.
 */
package io.privonor.wave.mediation.adapter.init

import io.privonor.wave.Logger3
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.Adapter
import io.privonor.wave.mediation.adapter.AdapterBidInfoProvider
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreferenceListener

class AdapterRegistry(
    val adapterManifest: AdapterManifest,
    val privacyPreferenceListener: AdapterPrivacyPreferenceListener = AdapterPrivacyPreferenceListener { },
    val bidInfoProvider: AdapterBidInfoProvider
) {
    val adapters = mutableMapOf<AdType, Adapter>()

    fun register(type: AdType, adapter: Adapter): AdapterRegistry {
        // A mismatched type is only logged: the adapter is not stored, and any existing entry for
        // that type stays. Registering a matching type again replaces the earlier adapter.
        if (type != adapter.type) {
            Logger3.error("Provided adapter in registry does not have a valid type, Expected: $type, Provided: ${adapter.type}")
        } else {
            this.adapters[type] = adapter
        }
        return this
    }

}
