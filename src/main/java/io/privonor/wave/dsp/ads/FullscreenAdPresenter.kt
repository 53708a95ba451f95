/*
 * Relays lifecycle events from a fullscreen ad to the internal AdStateNotifier and to the
 * publisher's listener. Most handlers first report to stateNotifier on the calling thread, then
 * post the listener callback through uiExecutor. The private constructor limits subclasses to the
 * two nested presenters. Each concrete presenter still has to supply releaseResources, which
 * onClose runs.
 */
package io.privonor.wave.dsp.ads

import io.privonor.wave.AdEventSource
import io.privonor.wave.AdException
import io.privonor.wave.AdStateNotifier
import io.privonor.wave.CustomEventData
import io.privonor.wave.DspCustomEventData
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.threading.uiExecutor

internal abstract class FullscreenAdPresenter private constructor(
    protected val retrievedAd: RetrievedAd,
    protected val stateNotifier: AdStateNotifier,
    protected open val listener: PrivonorAdsFullscreenAdListener,
) : AdEventSource.AdEventListener {

    abstract class RewardedAdPresenter(
        retrievedAd: RetrievedAd,
        stateNotifier: AdStateNotifier,
        listener: PrivonorAdsRewardedAdListener
    ) : FullscreenAdPresenter(retrievedAd, stateNotifier, listener), AdEventSource.RewardEventListener {

        /**
         * Narrows the inherited listener to the rewarded type so that onUserRewarded can reach the
         * reward callback.
         */
        override val listener: PrivonorAdsRewardedAdListener = listener

        override fun onUserRewarded() {
            stateNotifier.notifyReward(retrievedAd)
            uiExecutor {
                listener.onUserRewarded(
                    PrivonorAdsReward(
                        retrievedAd.response.placement.reward?.amount ?: 0f,
                        retrievedAd.response.placement.reward?.currency.orEmpty()
                    )
                )
            }
        }
    }

    abstract class InterstitialAdPresenter(
        retrievedAd: RetrievedAd,
        stateNotifier: AdStateNotifier,
        listener: PrivonorAdsInterstitialAdListener
    ) : FullscreenAdPresenter(retrievedAd, stateNotifier, listener)

    /**
     * Custom events reach only stateNotifier, repackaged and tagged with this presenter's ad; the
     * listener is not called.
     */
    override fun onCustomEvent(event: DspCustomEventData) {
        stateNotifier.notifyCustomEvent(
            CustomEventData(
                ad = retrievedAd,
                label = event.label,
                trackingUrls = event.trackingUrls,
                extras = event.extras
            )
        )
    }

    override fun onAdShown() {
        stateNotifier.notifySuccessfulShow(retrievedAd)
        uiExecutor {
            listener.onAdDisplayed()
        }
    }

    override fun onAdResumed() {
        stateNotifier.notifyResume(retrievedAd)
    }

    override fun onAdPaused() {
        stateNotifier.notifyPause(retrievedAd)
    }

    override fun onClose() {
        stateNotifier.notifyClose(retrievedAd)
        // Resources are released before the close callback is posted, so cleanup has already run
        // when onAdClosed is queued.
        releaseResources()
        uiExecutor {
            listener.onAdClosed()
        }
    }

    /**
     * Show failures go to the listener only, wrapped as ShowError; stateNotifier is not told.
     */
    override fun onAdShowFailed(exception: AdException) {
        uiExecutor {
            listener.onAdDisplayFailed(PrivonorAdsAdDisplayFailureException.ShowError(exception))
        }
    }

    override fun onAdClicked() {
        stateNotifier.notifyClick(retrievedAd)
        uiExecutor {
            listener.onAdClicked()
        }
    }

    abstract fun releaseResources()
}
