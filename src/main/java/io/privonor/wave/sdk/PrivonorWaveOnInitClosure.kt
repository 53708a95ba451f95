package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer
import io.privonor.wave.request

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
