package io.privonor.wave

import io.privonor.wave.mediation.MediationAdRequestExtraProvider

/**
 * Factory class responsible for creating an instance of [MediationAdRequestExtraProvider].
 *
 * This factory retrieves the necessary dependencies, such as [adapterStateHolder] and
 * [errorReporter],
 * from the [ServiceContainer] to properly initialize the provider with the required context.
 */
internal object MediationAdRequestExtraProviderFactory :
    () -> MediationAdRequestExtraProvider {
    /**
     * Invokes the factory to create a new instance of [MediationAdRequestExtraProvider].
     *
     * @return A fully initialized [MediationAdRequestExtraProvider] with all necessary dependencies.
     */
    override fun invoke(): MediationAdRequestExtraProvider =
        with(ServiceContainer) {
            MediationAdRequestExtraProvider(adapterStateHolder, errorReporter)
        }
}
