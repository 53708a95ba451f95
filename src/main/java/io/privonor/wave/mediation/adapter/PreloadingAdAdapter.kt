package io.privonor.wave.mediation.adapter

import android.app.Activity
import io.privonor.wave.mediation.AdapterAdLoadFailureException
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener

sealed class PreloadingAdAdapter : Adapter() {
  /**
   * Loads an ad for the given placement [id] using the provided configuration
   * and notifies the [listener] of the outcome.
   *
   * @param id The placement identifier.
   * @param config The configuration for the ad load.
   * @param listener The listener to notify on ad load success or failure.
   */
  abstract fun loadAd(
    id: String,
    config: MediationAdLoadConfiguration,
    activity: Activity? = null,
    listener: MediationAdLoadListener.Preloading
  )

  protected fun invokeInvalidAdapterError(listener: MediationAdLoadListener) {
    listener.onAdLoadFailed(AdapterAdLoadFailureException.InvalidAdapter)
  }

  /**
   * Releases any resources or ad instances associated with the given [id].
   *
   * @param id The placement identifier.
   */
  abstract fun release(id: String)
}
