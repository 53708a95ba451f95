/*
 * Failure callback that ignores the exception; default for enqueue's onFailure.
 */
package io.privonor.wave

internal object NoopFailureCallback : (Exception) -> Unit {
    override operator fun invoke(error: Exception) {
    }
}
