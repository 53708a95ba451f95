/*
 * Each invoke builds a WrapperRepository around ServiceContainer's adLoaderRegistry, its only
 * argument.
 */
package io.privonor.wave

// Dependencies: adLoaderRegistry
internal object IdentityProviderFactory : () -> WrapperRepository {
    override fun invoke(): WrapperRepository {
        return WrapperRepository(ServiceContainer.adLoaderRegistry)
    }
}
