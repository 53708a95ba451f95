/*
 * Binds a callback to one service container so it can later run as a no-argument function object.
 */
package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer

internal class PrivonorWaveIfAttachedOrOnInitClosure1x1(
    private val callback: (ServiceContainer) -> Unit,
    private val sdk: ServiceContainer,
) :
    () -> Unit {
    override fun invoke() {
        callback(sdk)
    }
}
