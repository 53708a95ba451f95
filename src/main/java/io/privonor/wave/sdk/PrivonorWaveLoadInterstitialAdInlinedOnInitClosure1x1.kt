/*
 * Defers an interstitial load until invoked. The placement id and listener are first checked by
 * validatePlacementId, which is resolved inside the PrivonorWave scope. The ad manager loads an
 * interstitial with the listener only if that check returns true.
 */
package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer
import io.privonor.wave.ad.AdType

internal class PrivonorWaveLoadInterstitialAdInlinedOnInitClosure1x1(
    private val serviceContainer: ServiceContainer,
    private val placementId: String,
    private val listener: PrivonorAdListener?,
) : () -> Unit {
    override fun invoke() {
        with(PrivonorWave) {
            if (serviceContainer.validatePlacementId(placementId, listener)) {
                serviceContainer.adManager.loadAdWithListener(placementId, AdType.INTERSTITIAL, listener)
            }
        }
    }
}
