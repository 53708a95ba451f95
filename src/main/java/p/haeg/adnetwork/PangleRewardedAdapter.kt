/*
 * Sits between Pangle and the app during rewarded ad loading. The adapter's own load listener,
 * returned by createAdObject, records the loaded ad and attaches interactionListener. It then
 * forwards the callback to the app's listener taken from mediationParams. A
 * PangleRewardedAdController is built in a coroutine and given the ad before the app's onAdLoaded
 * runs on the main thread, so the handler is set before the app hears of the load. Show, click and
 * dismiss events are relayed to that handler, while reward callbacks do nothing.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PangleRewardedAdapter(
    mediationParams: MediationParams
) : AbstractAdHandler<PAGRewardedAd>(mediationParams) {

    /**
     * The cast throws if the params carry a listener of another type.
     */
    private var loadListener = mediationParams.adListener as PAGRewardedAdLoadListener

    init {
        refresh()
    }

    override fun initAd() {}
    override fun showAd() {}

    private val adLoadListener = object : PAGRewardedAdLoadListener {
        override fun onAdLoaded(rewardedAd: PAGRewardedAd) {
            resetState()
            adReference = WeakReference(rewardedAd)
            rewardedAd.setAdInteractionListener(interactionListener)
            val data = createAdResponse(rewardedAd, null, null)
            data.networkSdk = AdSdk.PANGLE
            // If scope is null, this block never runs. Neither the controller is built nor the
            // app's onAdLoaded called.
            scope?.launch {
                val params = AdNetworkParams(
                    reporter,
                    data,
                    rewardedAd,
                    eventBus,
                    listener,
                    null
                )
                handler = PangleRewardedAdController(params)
                handler?.onAdLoaded(rewardedAd)

                withContext(Dispatchers.Main) {
                    loadListener.onAdLoaded(rewardedAd)
                }
            }
        }

        override fun onError(code: Int, message: String) {
            // Errors reach the app listener directly on the calling thread, without the
            // main-thread switch used for loads.
            loadListener.onError(code, message)
        }
    }

    val interactionListener: PAGRewardedAdInteractionListener = object : PAGRewardedAdInteractionListener {

        override fun onUserEarnedRewardFail(errorCode: Int, errorMessage: String?) {

        }

        override fun onAdClicked() {
            handler?.onAdClicked()
        }

        override fun onAdDismissed() {
            handler?.onAdClosed()
        }

        override fun onAdShowed() {
            // The display is marked shown before the handler is told of it.
            reporter.markShown()
            handler?.onAdDisplayed(adReference?.get())
        }

        override fun onUserEarnedReward(rewardItem: PAGRewardItem?) {

        }

    }

    override fun createAdObject(): PAGRewardedAdLoadListener {
        return adLoadListener
    }


    fun createAdResponse(view: PAGRewardedAd?, creativeId: String?, excludedData: Any?): AdResponseData {
        // The line item id comes from adReference, not the view argument: it is the tag_id entry
        // of the ad's media extra info. It is null when that entry is missing or not a String. In
        // onAdLoaded, adReference is set before this call, so both refer to the same ad.
        val lineItemId = adReference?.get()?.mediaExtraInfo?.get("tag_id") as? String
        return AdResponseData(
            AdSdk.PANGLE,
            view ?: Any(),
            AdFormat.REWARDED,
            lineItemId
        )
    }
}
