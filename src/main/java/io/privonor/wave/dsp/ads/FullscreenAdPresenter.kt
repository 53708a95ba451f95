package io.privonor.wave.dsp.ads

import io.privonor.wave.AdEventSource
import io.privonor.wave.AdShowException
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

        override val listener: PrivonorAdsRewardedAdListener = listener

        override fun onRewardGranted() {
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

    override fun onEvent(event: DspCustomEventData) {
        stateNotifier.notifyCustomEvent(
            CustomEventData(
                retrievedResponse = retrievedAd,
                label = event.label,
                urls = event.trackingUrls,
                extras = event.extras
            )
        )
    }

    override fun onDisplayed() {
        stateNotifier.notifySuccessfulShow(retrievedAd)
        uiExecutor {
            listener.onAdDisplayed()
        }
    }

    override fun onCompleted() {
        stateNotifier.notifyResume(retrievedAd)
    }

    override fun onStarted() {
        stateNotifier.notifyPause(retrievedAd)
    }

    override fun onClose() {
        stateNotifier.notifyClose(retrievedAd)
        releaseResources()
        uiExecutor {
            listener.onAdClosed()
        }
    }

    override fun onShowFailed(exception: AdShowException) {
        uiExecutor {
            listener.onAdDisplayFailed(PrivonorAdsAdDisplayFailureException.ShowError(exception))
        }
    }

    override fun onClick() {
        stateNotifier.notifyClick(retrievedAd)
        uiExecutor {
            listener.onAdClicked()
        }
    }

    abstract fun releaseResources()
}
