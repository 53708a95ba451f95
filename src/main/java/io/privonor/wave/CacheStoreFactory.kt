/*
 * Builds a CacheStore from three ServiceContainer members, passed in the constructor's positional
 * order.
 */
package io.privonor.wave

internal object CacheStoreFactory : () -> CacheStore {
    override fun invoke(): CacheStore = with(ServiceContainer) {
        CacheStore(
            adAnalytics,
            impressionLogger,
            deviceInfoProvider
        )
    }
}
