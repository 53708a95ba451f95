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

class InterstitialAdapter2(mediationParams: MediationParams) :
    AbstractAdHandler<PAGInterstitialAd>(mediationParams) {

    private var loadListener: PAGInterstitialAdLoadListener =
        mediationParams.adListener as PAGInterstitialAdLoadListener
    private var adLoadListener: PAGInterstitialAdLoadListener
    private val interactionListener: PAGInterstitialAdInteractionListener

    init {
        refresh()
        adLoadListener = object : PAGInterstitialAdLoadListener {
            override fun onAdLoaded(ad: PAGInterstitialAd) {
                resetState()
                adReference = WeakReference(ad)
                ad.setAdInteractionListener(interactionListener)
                val adInfo = createAdInfo(ad, null, null)
                adInfo.setAdNetworkSdk(AdSdk.PANGLE)
                scope?.launch {
                    val params = AdNetworkParams(
                        reporter,
                        adInfo,
                        ad,
                        eventBus,
                        ahListener,
                        extraData = null
                    )
                    adCallback = PangleInterstitialAdapter(params)
                    adCallback.onAdLoaded(ad)
                    withContext(Dispatchers.Main) {
                        loadListener.onAdLoaded(ad)
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                loadListener.onError(code, message)
            }
        }

        interactionListener = object : PAGInterstitialAdInteractionListener {
            override fun onAdClicked() {
                adCallback?.onAdClicked()
            }

            override fun onAdDismissed() {
                adCallback?.onAdClosed()
            }

            override fun onAdShowed() {
                reporter.markAdDisplayed()
                adCallback?.onAdDisplayed(adReference?.get())
            }
        }
    }

    override fun createAdObject(): PAGInterstitialAdLoadListener? {
        return adLoadListener
    }

    override fun initAd() {
    }


    override fun createAdInfo(
        view: PAGInterstitialAd?,
        creativeId: String?,
        excludedData: Any?,
    ): AdInfo {
        return AdInfo(
            AdSdk.PANGLE,
            view ?: Any(),
            AdFormat.INTERSTITIAL,
            adReference.get()?.mediaExtraInfo?.get("tag_id") as? String
        )
    }

    override fun showAd() {

    }

}
