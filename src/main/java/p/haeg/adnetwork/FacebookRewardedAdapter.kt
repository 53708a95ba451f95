/*
 * Sits between a Meta rewarded video and the app's listener, handing out its own listener as the
 * ad object. Each callback first updates the verification side, then forwards the same call to the
 * app. A load resets state and builds the network's load result. When a result exists, its
 * listener is kept as the handler. The impression, click and close then go to the handler that
 * load kept.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

/**
 * Wraps a Meta rewarded video (direct mediation): its listener goes between the ad and the app's listener; on a load,
 * the winning network's provider is found and its verifier hears the load; the impression, click and close reach
 * that verifier, then the app.
 */
internal class FacebookRewardedAdapter(mediationParams: MediationParams) :
    AbstractAdHandler<RewardedVideoAd>(mediationParams) {

    private val appListener = mediationParams.adListener as? RewardedVideoAdListener

    init {
        refresh()
    }

    private val adListener = object : RewardedVideoAdListener {
        override fun onAdLoaded(ad: Ad) {
            resetState()
            val adInfo = createAdInfo(ad as RewardedVideoAd, "FacebookRewarded", null)
            adInfo.networkSdk = AdSdk.FACEBOOK
            loadResult = AdNetworkFactory2.create(createRequest(ad, adInfo, "FacebookRewarded"))
            // A true return means no usable load result, so this load sets no handler, but the app
            // still hears onAdLoaded.
            if (!reportMissingLoadResult(loadResult, AdFormat.REWARDED)) {
                handler = loadResult.adListener
                handler?.onAdLoaded(loadResult.getAdObjectOrCreate())
            }
            appListener?.onAdLoaded(ad)
        }

        override fun onError(ad: Ad, adError: AdError) {
            appListener?.onError(ad, adError)
        }

        // The impression is taken as the display here: the ad is marked shown and the verifier
        // hears onAdDisplayed before the app does.
        override fun onLoggingImpression(ad: Ad) {
            reporter.markShown()
            handler?.onAdDisplayed(ad)
            appListener?.onLoggingImpression(ad)
        }

        override fun onAdClicked(ad: Ad) {
            handler?.onAdClicked()
            appListener?.onAdClicked(ad)
        }

        // Completion goes to the app only; the verifier is not told.
        override fun onRewardedVideoCompleted() {
            appListener?.onRewardedVideoCompleted()
        }

        override fun onRewardedVideoClosed() {
            handler?.onAdClosed()
            appListener?.onRewardedVideoClosed()
        }
    }

    override fun initAd() {}

    override fun showAd() {}

    /**
     * The intercepting listener, not the RewardedVideoAd, is returned as the ad object.
     */
    override fun createAdObject(): Any = adListener

    override fun createAdInfo(ad: RewardedVideoAd, adapterName: String?, extra: Any?): AdResponseData =
        AdResponseData(AdSdk.FACEBOOK, ad, AdFormat.REWARDED, ad.placementId)
}
