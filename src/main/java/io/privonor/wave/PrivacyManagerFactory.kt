/*
 * Builds a LifecycleTracker, passing ServiceContainer's application then its placementBuilder, in
 * positional order.
 */
package io.privonor.wave

// Dependencies: application, placementBuilder
internal object PrivacyManagerFactory : () -> LifecycleTracker {
    override fun invoke(): LifecycleTracker = with(ServiceContainer) {
        LifecycleTracker(application, placementBuilder)
    }
}
