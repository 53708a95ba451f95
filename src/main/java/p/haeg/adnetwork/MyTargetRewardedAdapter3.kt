/*
 * Wraps a myTarget rewarded ad. An internal listener receives the SDK callbacks, drives analytics
 * and a MyTargetRewardedAdapter2 handler, and then forwards each event to the publisher's
 * listener. On load it resets state, keeps a weak reference to the ad and builds its ad info. A
 * coroutine then creates the handler before the external onLoad fires on the main thread.
 * createAdObject hands the internal listener to the base class, and initAd chooses which external
 * listener receives the forwarded events.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MyTargetRewardedAdapter3(val mediationParams: MediationParams) :
    AbstractAdHandler<RewardedAd>(mediationParams) {


    /**
     * Publisher listener that gets each event after internal handling; it stays null until initAd
     * assigns it.
     */
    var externalListener: RewardedAd.RewardedAdListener? = null

    init {
        refresh()
    }

    private val internalListener = object : RewardedAd.RewardedAdListener {
        override fun onLoad(ad: RewardedAd) {
            resetState()
            // Held weakly so the adapter does not keep the ad alive; onDisplay reads the ad back
            // from here.
            adReference = WeakReference(ad)
            val adTag = createAdInfo(ad, null, null)
            adTag.networkSdk = AdSdk.MYTARGET

            // With a null scope, neither the handler is created nor the external onLoad delivered.
            scope?.launch {
                val adCacheConfig = MyTargetRewardedAdapter2.config
                handler = MyTargetRewardedAdapter2(
                    createRequest(
                        ad,
                        adTag,
                        "MyTargetMediationAdapter"
                    )
                )
                handler.onAdLoaded(ad)
                // The external onLoad runs only after the handler has processed the load, so later
                // display and click callbacks find a handler.
                withContext(Dispatchers.Main) {
                    externalListener?.onLoad(ad)
                }
            }
        }

        override fun onNoAd(error: IAdLoadingError, ad: RewardedAd) {

            externalListener?.onNoAd(error, ad)
        }

        override fun onDisplay(ad: RewardedAd) {
            // ANALYTICS
            reporter.markShown()

            // HANDLER
            handler?.onAdDisplayed(adReference.get())

            externalListener?.onDisplay(ad)

        }

        override fun onDismiss(ad: RewardedAd) {
            // HANDLER
            handler?.onAdClosed()
            // Resources are released right after the close is reported, and before the publisher
            // hears of the dismissal.
            handler?.releaseResources()

            externalListener?.onDismiss(ad)

        }

        override fun onReward(reward: Reward, ad: RewardedAd) {

            externalListener?.onReward(reward, ad)

        }

        override fun onClick(ad: RewardedAd) {
            // HANDLER
            handler?.onAdClicked()

            externalListener?.onClick(ad)
        }
    }

    override fun createAdObject(): Any {
        return internalListener
    }


    override fun initAd() {
        // A listener passed in mediation params wins. Otherwise the listener already set on the
        // loaded ad is used, if any.
        externalListener =
            mediationParams.adListener as? RewardedAd.RewardedAdListener ?: adReference?.get()?.listener
    }

    override fun showAd() {

    }

    fun getAdSource(ad: RewardedAd?): String {
        // Empty string when the ad or its source is null.
        return ad?.adSource ?: ""
    }

    override fun createAdInfo(view: RewardedAd, creativeId: String?, excludedData: Any?): AdResponseData {
        val adSource = getAdSource(view)
        // The ad source also becomes adUnitId for the base class.
        adUnitId = adSource
        return AdResponseData(AdSdk.MYTARGET, view, AdFormat.REWARDED, adSource)
    }
}
