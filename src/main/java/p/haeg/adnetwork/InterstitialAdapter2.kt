/*
 * Wraps a Pangle interstitial load so that the SDK's own handler sees the ad before the caller's
 * listener does. On load, it keeps a weak reference to the ad and attaches interaction callbacks.
 * It then builds a PangleInterstitialAdapter on the coroutine scope, and only after that tells the
 * caller's listener, on the main thread. The handler and adReference are shared state: the load
 * callback writes them, and the interaction callbacks read them. Until a load has finished,
 * clicks, dismissals and displays therefore reach nothing.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pangle interstitials loaded directly (Pangle is the mediation): the load listener handed back to
 * the publisher verifies the loaded PAGInterstitialAd with PangleInterstitialAdapter before the
 * publisher's own listener hears of it; display, clicks and dismissals go to that verifier.
 */
class InterstitialAdapter2(mediationParams: MediationParams) :
    AbstractAdHandler<PAGInterstitialAd>(mediationParams) {

    /**
     * This is null when the caller's listener is not a PAGInterstitialAdLoadListener, and then
     * load and error events are not passed on.
     */
    private val loadListener: PAGInterstitialAdLoadListener? =
        mediationParams.adListener as? PAGInterstitialAdLoadListener

    private val interactionListener: PAGInterstitialAdInteractionListener =
        object : PAGInterstitialAdInteractionListener {
            override fun onAdClicked() {
                handler?.onAdClicked()
            }

            override fun onAdDismissed() {
                handler?.onAdClosed()
            }

            override fun onAdShowed() {
                // The show is marked on the reporter before the display is passed to the handler.
                reporter?.markShown()
                handler?.onAdDisplayed(adReference?.get())
            }
        }

    private val adLoadListener: PAGInterstitialAdLoadListener = object : PAGInterstitialAdLoadListener {
        override fun onAdLoaded(ad: PAGInterstitialAd) {
            // Runs before the new ad reference and handler are stored, so state from an earlier
            // load is cleared first.
            resetState()
            adReference = WeakReference(ad)
            ad.setAdInteractionListener(interactionListener)
            val adInfo = createAdInfo(ad, null, null)
            adInfo.networkSdk = AdSdk.PANGLE
            // If scope is null, no handler is created and the caller's onAdLoaded never runs.
            scope?.launch {
                val params = AdNetworkParams(reporter, adInfo, ad, eventBus, listener, null, inAppBidding)
                handler = PangleInterstitialAdapter(params)
                handler?.onAdLoaded(ad)
                // The caller hears of the load only after the handler has processed it, and always
                // on the main thread.
                withContext(Dispatchers.Main) {
                    loadListener?.onAdLoaded(ad)
                }
            }
        }

        override fun onError(code: Int, message: String) {
            loadListener?.onError(code, message)
        }
    }

    init {
        refresh()
    }

    /**
     * Returns the same wrapping load listener on every call.
     */
    override fun createAdObject(): PAGInterstitialAdLoadListener = adLoadListener

    override fun initAd() {
    }

    /**
     * The last field is the "tag_id" entry of mediaExtraInfo when it is a String, and null
     * otherwise or when there is no ad.
     */
    override fun createAdInfo(view: PAGInterstitialAd?, adapterName: String?, extra: Any?): AdResponseData {
        return AdResponseData(
            AdSdk.PANGLE,
            view ?: Any(),
            AdFormat.INTERSTITIAL,
            view?.mediaExtraInfo?.get("tag_id") as? String
        )
    }

    override fun showAd() {
    }
}
