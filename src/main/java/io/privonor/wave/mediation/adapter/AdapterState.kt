/*
 * Describes the state of one adapter for one ad type, with reference holding a fixed name per
 * case. Only Available carries an adapter and credentials. Its bidInfo passes the adapter's own ad
 * type to the provider along with the listener.
 */
package io.privonor.wave.mediation.adapter

import io.privonor.wave.mediation.adapter.init.AdapterInitializationException

public sealed class AdapterState(public val reference: String) {
    public data class Available(
        val appId: String?,
        val extraKey: String?,
        val adapter: Adapter,
        private val bidInfoProvider: AdapterBidInfoProvider
    ): AdapterState("Available") {
        public fun bidInfo(listener: AdapterBidInfoListener) {
            bidInfoProvider.provide(adapter.type, listener)
        }
    }

    public data class InitializationError(
        val exception: AdapterInitializationException
    ): AdapterState("InitializationError")

    public data object NotEnabled: AdapterState("NotEnabled")

    public data object AdTypeAdapterNotAvailable: AdapterState("AdTypeAdapterNotAvailable")
}
