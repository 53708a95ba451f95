package io.privonor.wave.mediation.adapter

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener

/**
 * InterstitialAdapter defines the interface for interstitial ad adapters.
 *
 * Implementations of this abstract class are responsible for loading and showing interstitial ads.
 * The ad type is fixed as [AdType.INTERSTITIAL] and cannot be overridden.
 */
internal abstract class InterstitialAdapter : PreloadingAdAdapter() {

  /**
   * The type of the advertisement.
   * This value is fixed as [AdType.INTERSTITIAL] and cannot be overridden by subclasses.
   */
  final override val type: AdType = AdType.INTERSTITIAL

  /**
   * Loads an interstitial ad with the given [id], configuration, and [listener].
   *
   * This method verifies that the provided [config] is an instance of [MediationAdLoadConfiguration.Interstitial].
   * If the cast is successful, it delegates to the abstract [loadAd] method; otherwise, it calls
   * [invokeInvalidAdapterError].
   */
  final override fun loadAd(
    id: String,
    config: MediationAdLoadConfiguration,
    activity: Activity?,
    listener: MediationAdLoadListener.Preloading
  ) {
    (config as? MediationAdLoadConfiguration.Interstitial)?.let { interstitialConfig ->
      loadAd(id, interstitialConfig, activity, listener)
    } ?: invokeInvalidAdapterError(listener)
  }

  /**
   * Loads an interstitial ad using the given [id], configuration, and [listener].
   *
   * @param id The unique identifier for the ad request.
   * @param config The [MediationAdLoadConfiguration.Interstitial] used to configure the ad.
   * @param activity The [Activity] context used for loading the ad, if any.
   * @param listener The [MediationAdLoadListener.Preloading] that will be notified of loading events.
   */
  abstract fun loadAd(
    id: String,
    config: MediationAdLoadConfiguration.Interstitial,
    activity: Activity?,
    listener: MediationAdLoadListener.Preloading
  )

  /**
   * Shows an interstitial ad associated with the given [id].
   *
   * @param id The unique identifier for the ad to be displayed.
   * @param activity The [Activity] context used for showing the ad, if any.
   * @param listener The [MediationAdStateListener.Interstitial] that will be notified of ad state events.
   */
  abstract fun showAd(
    id: String,
    activity: Activity?,
    listener: MediationAdStateListener.Interstitial
  )
}
