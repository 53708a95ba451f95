/*
 * Defers a banner load until invoked. A blank placement id is reported to the error reporter under
 * a fixed key, and the failure is sent to the listener, if any, through uiExecutor. Otherwise the
 * activity, placement, config and listener go to the ad show controller's loadBanner.
 */
package io.privonor.wave.sdk

import android.app.Activity
import io.privonor.wave.ServiceContainer
import io.privonor.wave.TaggedException
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener
import io.privonor.wave.threading.uiExecutor

internal class PrivonorWaveLoadBannerAdInlinedOnInitClosure1x1(
    private val serviceContainer: ServiceContainer,
    private val placementId: String,
    private val listener: PrivonorBannerAdListener?,
    private val activity: Activity,
    private val config: PrivonorBannerConfig,
) : () -> Unit {

    override fun invoke() {
        if (placementId.isBlank()) {
            val missingPlacementIdException =
                TaggedException("Placement Id is missing")
            serviceContainer.errorReporter.report(
                key = "MISSING_PLACEMENT_ID",
                error = missingPlacementIdException,
            )
            uiExecutor { listener?.onBannerAdLoadFailed(missingPlacementIdException) }
        }
        // The two checks are complementary, so exactly one branch runs: an id of only spaces, such
        // as "  ", counts as blank and is never loaded.
        if (placementId.isNotBlank()) {
            serviceContainer.adShowController.loadBanner(activity, placementId, config, listener)
        }
    }
}
