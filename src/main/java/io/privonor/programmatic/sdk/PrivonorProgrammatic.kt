package io.privonor.programmatic.sdk

import io.privonor.wave.sdk.PrivonorWave
import kotlin.jvm.JvmStatic

object PrivonorProgrammatic {

    /**
     * Sets a listener to be notified when a new impression is created
     *
     * @param listener A [PrivonorImpressionDataListener] to notify
     */
    @JvmStatic
    internal fun addAdImpressionDataListener(listener: PrivonorImpressionDataListener) {
        _listener = listener
        PrivonorWave.addAdImpressionDataListener(waveListener)
    }

    /**
     * Clears the impression listener and stops forwarding impressions
     *
     * @param listener A [PrivonorImpressionDataListener] to remove
     */
    @JvmStatic
    internal fun removeAdImpressionDataListener(listener: PrivonorImpressionDataListener) {
        _listener = null
        PrivonorWave.removeAdImpressionDataListener(waveListener)
    }

    private var _listener : PrivonorImpressionDataListener? = null

    private val waveListener = object : io.privonor.wave.sdk.PrivonorImpressionDataListener {
        override fun onImpression(impression: io.privonor.wave.sdk.PrivonorAdImpression) {
            _listener?.onImpression(
                PrivonorAdImpression(
                    impression.userId,
                    impression.placementId,
                    impression.adUnit,
                    impression.adNetwork,
                    impression.revenue
                )
            )
        }
    }
}
