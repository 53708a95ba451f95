/*
 * Builds an AdNetworkHandler with named arguments, reading mediaLoaderHolder and keyValueStore
 * from ServiceContainer directly rather than through with.
 */
package io.privonor.wave

internal object SettingsFactory : () -> AdNetworkHandler {
    override fun invoke(): AdNetworkHandler {
        return AdNetworkHandler(
            mediaLoaderHolder = ServiceContainer.mediaLoaderHolder,
            keyValueStore = ServiceContainer.keyValueStore
        )
    }
}
