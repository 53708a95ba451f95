/*
 * Defers showing an interstitial until invoked, then asks the ad manager to show it on the given
 * activity for the placement, with the show listener, which may be null.
 */
package io.privonor.wave.sdk

import android.app.Activity
import io.privonor.wave.ServiceContainer
import io.privonor.wave.ad.AdType

internal class PrivonorWaveShowInterstitialAdInlinedIfAttachedOrOnInitClosure2x1(
    private val serviceContainer: ServiceContainer,
    private val activity: Activity,
    private val placementId: String,
    private val listener: PrivonorAdShowListener?,
) : () -> Unit {
    override fun invoke() {
        serviceContainer.adManager.showAd(
            activity, placementId, AdType.INTERSTITIAL, listener
        )
    }
}
