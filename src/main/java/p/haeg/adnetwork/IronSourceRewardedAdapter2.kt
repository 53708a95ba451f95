/*
 * Sits between IronSource's LevelPlay manual rewarded callbacks and the publisher's listener,
 * forwarding every callback to the publisher listener taken from the mediation params. When an ad
 * is ready, it builds response data from the referenced ad, resolves the network SDK and runs the
 * provider lookup. If a provider is found, its listener becomes the handler and the load is
 * reported to it. Later open, click and close callbacks drive that handler, and opening also wraps
 * the publisher listener in an interceptor. Rewards are forwarded only when tryLoadAd accepts the
 * ad info.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.mediators.ironsource.rewarded.IronsourceRewardedAd
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import java.lang.ref.WeakReference

class IronSourceRewardedAdapter2(mediationParams: MediationParams) :
    AbstractAdHandler<IronsourceRewardedAd>(mediationParams) {

    /**
     * Set from the mediation params in init and cleared in destroy. The cast in init throws if the
     * params hold a listener of another type.
     */
    var rewardedListener: LevelPlayRewardedVideoManualListener? = null

    init {
        rewardedListener =
            mediationParams.adListener as LevelPlayRewardedVideoManualListener

        refresh()
    }

    private val managerListener = object : LevelPlayRewardedVideoManualListener {
        override fun onAdReady(adInfo: AdInfo?) {
            resetState()
            Logger2.log("onAdAvailable in handler ............................................................................")
            Logger2.log("Current Ad info -> $adInfo")

            // With no ad info there is nothing to match, so the publisher gets a ready call with
            // null and no provider lookup runs.
            if (adInfo == null) {
                rewardedListener?.onAdReady(null)
                return
            }
            val adNetwork = adInfo.adNetwork
            // Response data is built only while the weak ad reference still holds an ad. Otherwise
            // response stays null and the lookup below is skipped.
            val response: AdResponseData? = adReference?.get()?.let { createAdInfo(it, null, null) }
            response?.instanceId = adInfo.instanceId

            // The lookup is skipped entirely when IronSource has no SDK object, but the publisher
            // is still notified at the end.
            IronSourceConfig.getInstance().sdkObject?.let { sdkObject ->
                response?.networkSdk = AdSdkResolver.fromNetworkName(adInfo.adNetwork)
                if (response == null) return@let
                requestWithRetry(sdkObject, response, adNetwork)
                Logger2.log("adProvider -> $loadResult")
                // When no provider was found, the handler is left as it was and only the publisher
                // callback below runs.
                if (reportMissingLoadResult(loadResult, AdFormat.REWARDED)) {
                    Logger2.log("didNotFindAdProvider -> $loadResult")
                    return@let
                }
                // The provider's listener becomes the handler that the open, click and close
                // callbacks report to.
                handler = loadResult?.adListener
                handler?.let {
                    it.onAdLoaded(loadResult?.getAdObjectOrCreate())
                    Logger2.log("adNetworkHandler onAdLoaded was called -> $handler")
                }
            }
            // return@let leaves only the let block, so every non-null path reaches this call and
            // the publisher gets the ready event whether or not a provider was found.
            rewardedListener?.onAdReady(adInfo)
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            rewardedListener?.onAdLoadFailed(error)
        }

        override fun onAdOpened(adInfo: AdInfo) {
            reporter?.markShown()
            // attachInterceptor runs only when a handler exists, because it dereferences the
            // handler with !! to read its event bus and scope.
            handler?.let {
                attachInterceptor(adInfo)
                it.onAdDisplayed(adReference?.get())
            }
            rewardedListener?.onAdOpened(adInfo)
        }

        override fun onAdShowFailed(ironSourceError: IronSourceError, adInfo: AdInfo) {
            rewardedListener?.onAdShowFailed(ironSourceError, adInfo)
        }

        override fun onAdClicked(placement: Placement, adInfo: AdInfo) {
            handler?.onAdClicked()
            rewardedListener?.onAdClicked(placement, adInfo)
        }

        override fun onAdRewarded(placement: Placement, adInfo: AdInfo) {
            // The reward reaches the publisher only when tryLoadAd returns true for this ad info.
            if (tryLoadAd(adInfo)) rewardedListener?.onAdRewarded(placement, adInfo)
        }

        override fun onAdClosed(adInfo: AdInfo) {
            reporter?.dispose()
            Logger2.log("onAdClosed ----------------------------------------")
            handler?.onAdClosed()
            rewardedListener?.onAdClosed(adInfo)
        }

        // Creates the interceptor around the publisher's listener for the shown ad
        fun attachInterceptor(adInfo: AdInfo?) {
            // adController becomes null when there is no publisher listener. Otherwise it holds an
            // interceptor built from the ad info, the handler's event bus and scope, the
            // IronSource rewarded config and a weak reference to the publisher listener.
            adController = rewardedListener?.let {
                val interceptorParams =
                    MediationRewardInterceptorParams<LevelPlayRewardedVideoManualListener>(
                        WeakReference(adInfo),
                        handler!!.adNetworkParams.eventBus,
                        handler!!.adNetworkParams.scope,
                        getConfig(),
                        WeakReference(it)
                    )

                LevelPlayRewardedListenerHandler.create(interceptorParams)
            }
        }

        // Throws ClassCastException if the registry's IronSource rewarded entry is not a
        // RewardedConfig7.
        fun getConfig(): RewardedConfig7 {
            return (AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.IRONSOURCE, AdFormat.REWARDED) as RewardedConfig7)
        }

    }

    override fun createAdInfo(view: IronsourceRewardedAd, creativeId: String?, excludedData: Any?): AdResponseData {
        // A blank or missing placement falls back to the rewarded video ad unit name
        val placementId = view.placementId?.takeIf { it.isNotBlank() }
            ?: IronSource.AD_UNIT.REWARDED_VIDEO.toString()
        // The resolved placement also becomes the ad unit id. For example, a blank placement gives
        // the rewarded video ad unit name for both the id and the response.
        adUnitId = placementId
        return AdResponseData(AdSdk.IRONSOURCE, view, AdFormat.REWARDED, placementId)
    }

    /**
     * createAdObject and getAdObject both return the same managerListener instance, so every
     * callback passes through it.
     */
    override fun createAdObject(): LevelPlayRewardedVideoManualListener {
        return getAdObject()
    }

    override fun getAdObject(): LevelPlayRewardedVideoManualListener {
        return managerListener
    }

    override fun initAd() {
    }

    override fun showAd() {
    }

    fun resume() {

    }

    override fun pause() {

    }

    override fun destroy() {
        super.destroy()
        // With the publisher listener cleared, any later callback to managerListener forwards
        // nothing to the publisher.
        rewardedListener = null
    }

}
