/*
 * Builds an SdkInfoProvider from five ServiceContainer members, application first and
 * sdkConfigStore last, passed positionally.
 */
package io.privonor.wave

internal object RequestBuilderFactory : () -> SdkInfoProvider {
    override fun invoke(): SdkInfoProvider = with(ServiceContainer) {
        SdkInfoProvider(
            application,
            userRepository,
            rewardSource,
            adLoaderRegistry,
            sdkConfigStore
        )
    }
}
