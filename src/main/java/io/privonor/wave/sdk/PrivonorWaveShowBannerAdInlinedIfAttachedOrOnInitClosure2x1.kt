/*
 * Deferred call: invoking it asks the shared ad show controller to resume the captured placement.
 */
package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer

internal class PrivonorWaveShowBannerAdInlinedIfAttachedOrOnInitClosure2x1(
    private val serviceContainer: ServiceContainer,
    private val placementId: String,
) : () -> Unit {

    override fun invoke() {
        serviceContainer.adShowController.resume(placementId)
    }
}
