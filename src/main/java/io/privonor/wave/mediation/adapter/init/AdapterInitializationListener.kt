/*
 * Callback pair for initialization, giving a registry on success or an
 * AdapterInitializationException on failure.
 */
package io.privonor.wave.mediation.adapter.init

interface AdapterInitializationListener {
    fun onSuccess(registry: AdapterRegistry)
    fun onFailure(exception: AdapterInitializationException)
}
