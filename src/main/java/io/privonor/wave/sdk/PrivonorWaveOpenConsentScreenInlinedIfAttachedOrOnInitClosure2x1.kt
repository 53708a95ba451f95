/*
 * Defers showing the consent screen on the given activity through the tracking store, with the
 * exitRewardedAdOnFail flag passed through unchanged. A supplied listener is wrapped so that
 * onPresented and onFinished are both re-posted through uiExecutor instead of running on the
 * calling thread. A null listener stays null.
 */
package io.privonor.wave.sdk

import android.app.Activity
import io.privonor.wave.ServiceContainer
import io.privonor.wave.threading.uiExecutor

internal class PrivonorWaveOpenConsentScreenInlinedIfAttachedOrOnInitClosure2x1(
    private val serviceContainer: ServiceContainer,
    private val listener: PrivonorCMPListener?,
    private val activity: Activity,
    private val exitRewardedAdOnFail: Boolean,
) : () -> Unit {
    override fun invoke() {
        serviceContainer
            .trackingStore
            .showConsentWithListener(
                activity, listener?.let { cmp ->
                    object : PrivonorCMPListener {
                        override fun onFinished() {
                            uiExecutor { cmp.onFinished() }
                        }

                        override fun onPresented() {
                            uiExecutor { cmp.onPresented() }
                        }

                    }
                }, exitRewardedAdOnFail
            )
    }
}
