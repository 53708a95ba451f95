/*
 * Narrows the preloading adapter to rewarded video. The type is fixed as VIDEO_REWARDED. The
 * generic loadAd forwards only a VideoRewarded configuration to the typed abstract loadAd; any
 * other configuration subtype is reported to the listener as an invalid-adapter load failure.
 * Subclasses supply the typed load, showAd and release.
 */
package io.privonor.wave.mediation.adapter

import android.app.Activity
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.mediation.MediationAdLoadListener
import io.privonor.wave.mediation.MediationAdStateListener

abstract class VideoRewardedAdapter : PreloadingAdAdapter() {
  final override val type: AdType = AdType.VIDEO_REWARDED

  final override fun loadAd(
    id: String,
    config: MediationAdLoadConfiguration,
    activity: Activity?,
    listener: MediationAdLoadListener.Preloading
  ) {
    (config as? MediationAdLoadConfiguration.VideoRewarded)?.let { rewardedConfig ->
      loadAd(id, rewardedConfig, activity, listener)
    } ?: invokeInvalidAdapterError(listener)
  }

  abstract fun loadAd(
    id: String,
    config: MediationAdLoadConfiguration.VideoRewarded,
    activity: Activity?,
    listener: MediationAdLoadListener.Preloading
  )

  abstract fun showAd(
    id: String, activity: Activity?, listener: MediationAdStateListener.VideoRewarded
  )
}
