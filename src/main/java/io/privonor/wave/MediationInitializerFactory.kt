package io.privonor.wave

import io.privonor.wave.mediation.MediationInitializer

/**
 * Factory class responsible for creating an instance of [MediationInitializer].
 *
 * This factory retrieves necessary dependencies like [application],
 * [adapterConfigRepository], and [debugReporter]
 * from the [ServiceContainer] to properly inject them into the initializer.
 */
internal object MediationInitializerFactory : () -> MediationInitializer {
    /**
     * Invokes the factory to create a new instance of [MediationInitializer].
     *
     * @return A fully initialized [MediationInitializer] with all required dependencies.
     */
    override fun invoke(): MediationInitializer =
        with(ServiceContainer) {
            MediationInitializer(
                application,
                adapterConfigRepository,
                adapterStateHolder,
                debugReporter,
                mediationSettings,
                keyValueStore
            )
        }
}
