/*
 * Captures no container. On invoke, it works in ServiceContainer's scope and sets the profile,
 * which may be null, on the reward source inside keyValueStore.request.
 */
package io.privonor.wave.sdk

import io.privonor.wave.ServiceContainer

internal class PrivonorWaveSetUserProfileInlinedIfAttachedOrOnInitClosure2(
    private val profile: PrivonorUserProfile?,
) : () -> Unit {

    override fun invoke() {
        with(ServiceContainer) {
            keyValueStore.request {
                rewardSource.setUserProfile(profile)
            }
        }
    }
}
