/*
 * On invoke, calls keyValueStore.request in ServiceContainer's scope and runs the stored callback
 * from that request's block, passing it the container.
 */
package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer

internal class PrivonorWaveOnInitClosure(
    private val callback: (ServiceContainer) -> Unit,
) : () -> Unit {

    override fun invoke() {
        with(ServiceContainer) {
            keyValueStore.request {
                callback(this)
            }
        }
    }
}
