package io.privonor.wave

import io.privonor.wave.mediation.MediationPrivacyPreferenceNotifier

/**
 * Factory class responsible for creating an instance of [MediationPrivacyPreferenceNotifier].
 *
 * This factory is used to initialize the `MediationPrivacyPreferenceNotifier` with its
 * required dependencies, such as the [debugReporter] from the [ServiceContainer],
 * ensuring it is ready to handle mediation privacy preferences.
 */
internal object MediationPrivacyPreferenceNotifierFactory : () -> MediationPrivacyPreferenceNotifier {
    /**
     * Invokes the factory to create a new instance of [MediationPrivacyPreferenceNotifier].
     *
     * @return A fully initialized [MediationPrivacyPreferenceNotifier].
     */
    override fun invoke(): MediationPrivacyPreferenceNotifier {
        return MediationPrivacyPreferenceNotifier(ServiceContainer.debugReporter)
    }
}
