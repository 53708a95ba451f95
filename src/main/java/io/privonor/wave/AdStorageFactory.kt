/*
 * Each invoke builds an AdStorage, taking both constructor arguments from ServiceContainer in
 * declared order.
 */
package io.privonor.wave

// Dependencies: application & storageBackend
internal object AdStorageFactory : () -> AdStorage {
    override fun invoke(): AdStorage = with(ServiceContainer) {
        AdStorage(
            application,
            storageBackend
        )
    }
}
