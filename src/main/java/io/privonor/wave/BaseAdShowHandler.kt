/*
 * Turns mediation adapter show callbacks into two outputs: state notifications through
 * AdStateNotifier, made at once on the calling thread, and publisher listener callbacks posted
 * through uiExecutor. Each event first updates the notifier, or for a show failure sends an error
 * report instead, and only then schedules the listener call. The sealed base has two abstract
 * variants: a plain one, and a rewarded one that also handles the reward callback and narrows the
 * listener to the rewarded type.
 */
package io.privonor.wave

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.mediation.AdapterAdShowFailureException
import io.privonor.wave.mediation.MediationAdStateListener
import io.privonor.wave.sdk.PrivonorAdShowListener
import io.privonor.wave.sdk.PrivonorRewardedAdShowListener
import io.privonor.wave.threading.uiExecutor

internal sealed class BaseAdShowHandler(
    protected val retrievedAd: RetrievedAd,
    protected val stateNotifier: AdStateNotifier,
    private val errorReport: SentryReport,
    private val listenerRef: PrivonorAdShowListener?,
) : MediationAdStateListener.Interstitial {

    /**
     * Open so that the rewarded subclass can return the same object under its narrower type; every
     * callback reads the listener through this getter.
     */
    protected open val listener: PrivonorAdShowListener? get() = listenerRef

    override fun onAdShown() {
        stateNotifier.notifySuccessfulShow(retrievedAd)

        uiExecutor {
            listener?.onShow()
        }
    }

    /**
     * A show failure reaches no AdStateNotifier method; it is reported with the ad response under
     * a fixed error key, then passed to the listener.
     */
    override fun onAdShowFailed(exception: AdapterAdShowFailureException) {
        errorReport.report(
            "ERROR_SHOW_AD_BY_ADAPTER",
            exception,
            retrievedAd.response
        )

        uiExecutor {
            listener?.onError(exception)
        }
    }

    override fun onAdClicked() {
        stateNotifier.notifyClick(retrievedAd)
    }

    override fun onAdClosed() {
        stateNotifier.notifyClose(retrievedAd)

        dispose()

        uiExecutor {
            listener?.onClose()
        }
    }

    override fun onAdPaused() {
        stateNotifier.notifyPause(retrievedAd)
    }

    override fun onAdResumed() {
        stateNotifier.notifyResume(retrievedAd)
    }

    override fun onCustomEvent(label: String, trackingUrls: List<String>, extras: Map<String, String>) {
        stateNotifier.notifyCustomEvent(CustomEventData(retrievedAd, label, trackingUrls, extras))
    }

    // Called once the ad has been closed, before the listener is notified.
    abstract fun dispose()

    abstract class SimpleAdShowHandler(
        retrievedAd: RetrievedAd,
        stateNotifier: AdStateNotifier,
        errorReport: SentryReport,
        listener: PrivonorAdShowListener?
    ) : BaseAdShowHandler(retrievedAd, stateNotifier, errorReport, listener) {
    }

    abstract class RewardedAdShowHandler(
        retrievedAd: RetrievedAd,
        stateNotifier: AdStateNotifier,
        errorReport: SentryReport,
        private val rewardedListener: PrivonorRewardedAdShowListener?
    ) : BaseAdShowHandler(retrievedAd, stateNotifier, errorReport, rewardedListener),
        MediationAdStateListener.VideoRewarded {

        override val listener: PrivonorRewardedAdShowListener? get() = rewardedListener

        override fun onUserRewarded() {
            stateNotifier.notifyReward(retrievedAd)

            uiExecutor {
                // A placement without a reward still gets the callback, with an amount of 0f.
                listener?.onAdRewarded(
                    retrievedAd.response.placement.reward?.amount
                        ?: 0f
                )
            }
        }
    }
}
