/*
 * Checks a banner ad from the Appodeal SDK and then passes on its display. verifyAd first asks
 * isBlocked whether the network can be verified. If it cannot, the ad is reported as not verified
 * and verifyAd stops. Otherwise verifyAd builds the ad info, asks AdNetworkFactory2 for a load
 * result and keeps that result's listener in handler. notifyAdDisplayed later forwards to handler,
 * so verifyAd must run first for display events to reach it.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class AppodealBannerAdapter(
    mediationParams: MediationParams
) : BaseAdapter(mediationParams) {

    override fun verifyAd(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        mediationEvent: MediationEventListener?
    ): VerificationStatus {
        super.verifyAd(adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, mediationEvent)
        if (isBlocked(adNetworkSdk, adObject))
            return VerificationStatus.DO_NOT_WAIT

        // A null mediation unit id is passed as an empty string, and the placement id prefers the
        // network's cid over the mediator's.
        val adParams = createAdInfo(adObject, mediationUnitId ?: "", adContent).apply {
            setAdObject(adContent)
            setPlacementId(adNetworkCid ?: mediationCid)
            setExtras(extraData, adFormat)
            setAdUnitId(adNetworkUnitId)
            setNetworkSdk(adNetworkSdk)
        }
        loadResult = AdNetworkFactory2.create(createAdNetworkParams(adObject, adParams, mediationEvent))
        handler = loadResult?.adListener
        // The listener is told about the load before its status is read. With no load result or no
        // listener, the method falls back to DO_NOT_WAIT.
        val status = handler?.let {
            it.onAdLoaded(loadResult?.getAdObjectOrCreate())
            it.getVerificationStatus()
        }
        return status ?: VerificationStatus.DO_NOT_WAIT
    }

    // Reports the ad as not verified when the network cannot be verified under direct mediation.
    fun isBlocked(adNetworkSdk: AdSdk, adObject: Any): Boolean {
        // A null reason means the network can be verified, so the ad goes on to the normal load
        // path.
        val errorType = getNotVerifyReason(adNetworkSdk)
            ?: return false
        mediationEventListener?.onAdNotVerified(
            adObject,
            AdFormat.BANNER,
            errorType,
            adNetworkSdk.id,
            adNetworkSdk.name,
            System.currentTimeMillis()
        )
        // Returns true even when no mediation listener is set, so the ad is blocked without any
        // report.
        return true
    }

    override fun notifyAdDisplayed(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        displayMediationEvent: AdQualityListener?
    ) {
        super.notifyAdDisplayed(adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, displayMediationEvent)
        // Skipped while handler is null, as happens when verifyAd got no load result or no
        // listener.
        handler?.onAdDisplayed(adObject)
    }

    /**
     * Always tags the data as an Appodeal banner, with the view as its ad object.
     */
    override fun createAdInfo(view : Any, unitId : String?, excludedData : Any?) : AdResponseData =
        AdResponseData(AdSdk.APPODEAL, view, AdFormat.BANNER, unitId)
}
