/*
 * Deferred setter: invoking it passes the captured do-not-sell flag to the debug reporter's
 * setDoNotSellPreference.
 */
package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer

internal class PrivonorWaveSetDoNotSellInlinedIfAttachedOrOnInitClosure2x1(
    private val serviceContainer: ServiceContainer,
    private val enabled: Boolean,
) : () -> Unit {
    override fun invoke() {
        serviceContainer.debugReporter.setDoNotSellPreference(enabled)
    }
}
