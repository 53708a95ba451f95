/*
 * Deferred store: invoking it hands the captured user acquisition parameters, unchanged, to the
 * user agent provider's storeAcquisitionParameters.
 */
package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer

internal class PrivonorWaveSetUAParametersInlinedIfAttachedOrOnInitClosure2x1(
    private val serviceContainer: ServiceContainer,
    private val parameters: UserAcquisitionParameters,
) : () -> Unit {
    override fun invoke() {
        serviceContainer.userAgentProvider.storeAcquisitionParameters(parameters)
    }
}
