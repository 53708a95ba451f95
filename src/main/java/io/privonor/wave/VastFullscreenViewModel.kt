/*
 * Fullscreen handler for VAST ads.
 */
package io.privonor.wave

import androidx.lifecycle.SavedStateHandle
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

internal class VastFullscreenViewModel(
    handle: SavedStateHandle
): MraidAdHandler(handle) {

    override val adType: FullscreenAd.ViewType = FullscreenAd.ViewType.VAST

    /**
     * After the base dismiss runs, duration takes the saved "currentDuration" if one is stored and
     * otherwise stays as it is.
     */
    override fun dismiss() {
        super.dismiss()

        (savedState.get<Long>("currentDuration") ?: duration).also {
            duration = it
        }
    }

}
