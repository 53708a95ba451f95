/*
 * Keeps one AdapterState per adapter manifest and ad type pair and answers lookups from it.
 * Registration seeds every ad type of each enabled adapter as AdTypeAdapterNotAvailable.
 * Initialization results then overwrite entries: success marks as Available only the types the
 * registry lists, and failure marks every type as InitializationError. Because += replaces
 * existing keys, whichever call comes last for a pair decides its state.
 */
package io.privonor.wave.mediation.adapter

import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.AdapterState.Available
import io.privonor.wave.mediation.adapter.AdapterState.InitializationError
import io.privonor.wave.mediation.adapter.init.AdapterInitializationException
import io.privonor.wave.mediation.adapter.init.AdapterRegistry

public class AdapterStateHolder internal constructor() {

    private val adaptersState: MutableMap<Pair<AdapterManifest, AdType>, AdapterState> = mutableMapOf()

    internal fun adapterInitializationFailed(adapter: AdapterManifest, exception: AdapterInitializationException) {
        adaptersState += AdType.entries.map { adType ->
            adapter to adType to InitializationError(exception)
        }
    }

    internal fun adapterInitialized(appId: String?, extraKey: String?, adaptersRegistry: AdapterRegistry) {
        adaptersState += adaptersRegistry.adapters.map { (adType, adapter) ->
            adaptersRegistry.adapterManifest to adType to Available(appId, extraKey, adapter, adaptersRegistry.bidInfoProvider)
        }
    }

    internal fun getAdapter(adapter: AdapterManifest, adType: AdType): Adapter? {
        return (adaptersState[adapter to adType] as? Available)?.adapter
    }

    /**
     * A missing entry, or any state other than Available, is reported to the listener at once as
     * AdapterNotAvailable without reaching a provider.
     */
    internal fun getAdapterBidInfo(adapter: AdapterManifest, adType: AdType, listener: AdapterBidInfoListener) {
        val availableState = adaptersState[adapter to adType] as? Available
        if (availableState != null) {
            availableState.bidInfo(listener)
        } else {
            listener.onFailure(AdapterBidInfoFailureException.AdapterNotAvailable)
        }
    }

    /**
     * Null unless Available; otherwise appId to extraKey, each of which may itself be null.
     */
    internal fun getAdapterCredentials(adapter: AdapterManifest, adType: AdType): Pair<String?, String?>? {
        return (adaptersState[adapter to adType] as? Available)?.let { it.appId to it.extraKey }
    }

    /**
     * Pairs never registered read as NotEnabled, a value that is never stored in the map.
     */
    internal fun getAdapterState(adapter: AdapterManifest, adType: AdType): AdapterState {
        return adaptersState[adapter to adType] ?: AdapterState.NotEnabled
    }

    internal fun getAvailableAdapters(): List<Pair<AdapterManifest, AdType>> {
        return adaptersState
            .filter { it.value is Available }
            .keys.toList()
    }

    internal fun registerEnabledAdapters(adapters: List<AdapterManifest>) {
        adapters.forEach { adapter ->
            adaptersState += AdType.entries.map { adType ->
                adapter to adType to AdapterState.AdTypeAdapterNotAvailable
            }
        }
    }
}
