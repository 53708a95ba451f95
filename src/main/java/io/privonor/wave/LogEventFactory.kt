/*
 * Each invoke builds a ConsentPreferences around ServiceContainer's adLoaderRegistry, its only
 * argument.
 */
package io.privonor.wave

// Dependencies: adLoaderRegistry
internal object LogEventFactory : () -> ConsentPreferences {
    override fun invoke(): ConsentPreferences {
        return ConsentPreferences(ServiceContainer.adLoaderRegistry)
    }
}
