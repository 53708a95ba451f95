/*
 * Deferred setter: invoking it passes the captured user id to the reward source as its external
 * user id.
 */
package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer

internal class PrivonorWaveSetUserIdInlinedIfAttachedOrOnInitClosure2x1(
    private val serviceContainer: ServiceContainer,
    private val userId: String,
) : () -> Unit {
    override fun invoke() {
        serviceContainer.rewardSource.setExternalUserId(userId)
    }
}
