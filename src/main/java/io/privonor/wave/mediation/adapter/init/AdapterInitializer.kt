/*
 * Base type for adapter setup; implementations take a context and config and report the outcome
 * through the listener.
 */
package io.privonor.wave.mediation.adapter.init

import android.content.Context

abstract class AdapterInitializer {
    abstract fun initialize(
        context: Context,
        config: AdapterInitializationConfig,
        listener: AdapterInitializationListener,
    )
}
