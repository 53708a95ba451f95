package io.privonor.wave.sdk

import android.app.Activity
import io.privonor.wave.SentryReport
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
            SentryReport.report(
                errorReporter = serviceContainer.errorReporter,
                tag = "MISSING_PLACEMENT_ID",
                e = missingPlacementIdException,
                extras = null,
            )
            uiExecutor { listener?.onBannerAdLoadFailed(missingPlacementIdException) }
        }
        if (placementId.isNotBlank()) {
            serviceContainer.adShowController.load(
                activity = activity,
                placementId = placementId,
                bannerConfig = config,
                placementIdListener = listener,
            )
        }
    }
}
