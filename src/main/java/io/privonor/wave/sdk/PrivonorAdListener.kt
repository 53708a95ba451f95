/*
 * Callbacks for the completion of a placement or for a failure carrying its exception.
 */
package io.privonor.wave.sdk

interface PrivonorAdListener {
    fun onComplete(placementId: String)
    fun onError(exception: Exception)
}
