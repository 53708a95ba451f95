/*
 * Base for loaded fullscreen ads; availability is looked up by id in FullscreenAdManager.
 */
package io.privonor.wave.dsp.ads

import io.privonor.wave.FullscreenAdManager

sealed class PrivonorAdsFullscreenAd(
    val id: String,
    val placementId: String
) {
    abstract fun show()

    fun isAvailable(): Boolean = FullscreenAdManager.isAvailable(id)
}
