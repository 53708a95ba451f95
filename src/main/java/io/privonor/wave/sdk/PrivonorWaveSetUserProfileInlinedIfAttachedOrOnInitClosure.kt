/*
 * Deferred setter: invoking it passes the captured profile, which may be null, to the reward
 * source unchanged.
 */
package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer

internal class PrivonorWaveSetUserProfileInlinedIfAttachedOrOnInitClosure(
    private val serviceContainer: ServiceContainer,
    private val profile: PrivonorUserProfile?,
) : () -> Unit {
    override fun invoke() {
        serviceContainer.rewardSource.setUserProfile(profile)
    }
}
