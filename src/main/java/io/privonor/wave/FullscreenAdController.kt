package io.privonor.wave

import android.content.Context
import android.content.Intent
import com.safedk.android.utils.Logger
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.show.ui.WaveAdViewActivity

/**
 * Shows fullscreen ads by their ID and forwards their lifecycle events to a listener.
 */
class FullscreenAdController(
    private val context: Context,
    private val fullscreenAdsHolder: FullscreenAdStore,
    private val dspAdStateNotifier: AdEventRegistry,
) {

    /**
     * Registers lifecycle callbacks for the given fullscreen [ad].
     *
     * @param ad The [FullscreenAd] instance being tracked.
     * @param listener The event handler receiving ad lifecycle callbacks.
     */
    private fun registerCallbacks(ad: FullscreenAd, listener: AdEventSource) {
        dspAdStateNotifier.addAdLoadedHandler(ad.adId) { listener.onAdShown() }
        dspAdStateNotifier.addAdClickedHandler(ad.adId) { listener.onAdPaused() }
        dspAdStateNotifier.addAdClosedHandler(ad.adId) { listener.onAdResumed() }
        dspAdStateNotifier.addAdRequestedHandler(ad.adId) { listener.onClose() }
        dspAdStateNotifier.addAdFailedHandler(ad.adId) { exception ->
            listener.onAdShowFailed(AdException(exception))
        }


        dspAdStateNotifier.addAdTrackingHandler(ad.adId) { trackingEvent ->
            listener.onCustomEvent(trackingEvent)
        }
        dspAdStateNotifier.addAdShownHandler(ad.adId) {
            listener.onAdClicked()
        }

        (listener as? AdEventSource.RewardEventListener)?.let { rewardListener ->
            dspAdStateNotifier.addAdRewardedHandler(ad.adId) { rewardListener.onUserRewarded() }
        }

    }

    /**
     * Opens the internal Wave fullscreen activity and displays a MRAID/VAST ad.
     * Reports an error to [listener] when no ad is stored for [id].
     *
     * @param id The unique identifier of the ad.
     * @param listener The listener to receive ad lifecycle events.
     */
    public fun showAd(id: String, listener: AdEventSource.AdEventListener) {
        fullscreenAdsHolder.getAd(id)?.let { ad ->
            registerCallbacks(ad, listener)
            launchAdActivity(ad)
        } ?: listener.onAdShowFailed(AdException.ErrorCode.AD_NOT_FOUND)
    }

    /**
     * Opens the internal Wave fullscreen activity and displays a MRAID/VAST ad.
     * Reports an error to [listener] when no ad is stored for [id].
     *
     * This method is specifically intended for Rewarded ad.
     * It enables both listening to ad lifecycle events and reward events.
     *
     * @param id The unique identifier of the ad.
     * @param listener The listener to receive ad lifecycle events with rewarded feature.
     */
    public fun showAd(id: String, listener: AdEventSource.RewardEventListener) {
        fullscreenAdsHolder.getAd(id)?.let { ad ->
            registerCallbacks(ad, listener)
            launchAdActivity(ad)
        } ?: listener.onAdShowFailed(AdException.ErrorCode.AD_NOT_FOUND)
    }

    /**
     * Starts the Activity responsible for displaying the fullscreen ad.
     *
     * @param ad The [FullscreenAd] to be displayed.
     */
    private fun launchAdActivity(ad: FullscreenAd) {
        val intent = Intent(context, WaveAdViewActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("adId", ad.adId)
            putExtra("adViewType", ad.viewType.name)
        }
        startActivityLogged(context, intent)
    }

    companion object {
        /**
         * Logs the call and starts [intent] from [context]; does nothing when [intent] is null.
         */
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

}
