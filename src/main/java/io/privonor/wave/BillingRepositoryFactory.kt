/*
 * Builds a BillingRepository from eight ServiceContainer members passed positionally, starting
 * with the application; the import is needed because the repository lives in the repo subpackage.
 */
package io.privonor.wave

import io.privonor.wave.repo.BillingRepository

// Dependencies: billingClient & 7 other components
internal object BillingRepositoryFactory : () -> BillingRepository {
    override fun invoke(): BillingRepository = with(ServiceContainer) {
        BillingRepository(
            application,
            adAnalytics,
            billingClient,
            errorReporter,
            adLoaderRegistry,
            sdkEventHandler,
            deviceInfoProvider,
            placementBuilder
        )
    }
}
