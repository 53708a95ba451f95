/*
 * Builds a PreferencesProvider around ServiceContainer's impressionTracker, passed as its only
 * positional argument.
 */
package io.privonor.wave

// Dependencies: impressionTracker
internal object PreferencesFactory : () -> PreferencesProvider {
    override fun invoke(): PreferencesProvider = with(ServiceContainer) {
        PreferencesProvider(impressionTracker)
    }
}
