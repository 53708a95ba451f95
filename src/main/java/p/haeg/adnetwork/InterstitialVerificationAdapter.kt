/*
 * Verifies interstitial ads reported by a mediator. verifyAd calls the base version, stops early
 * when the network SDK has a reason not to be verified, then builds an AdResponseData, asks
 * AdNetworkFactory2 for a controller and hands the ad to that controller's listener. The listener
 * is kept in handler so a later notifyAdDisplayed can forward the display, which works only after
 * verifyAd has run.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class InterstitialVerificationAdapter(mediationParams: MediationParams) : BaseAdapter(mediationParams) {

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
        super.verifyAd(
            adObject,
            adContent,
            adNetworkSdk,
            mediationUnitId,
            adNetworkUnitId,
            mediationCid,
            adNetworkCid,
            extraData,
            mediationEvent
        )
        // A network SDK with a reason not to be verified is reported and skipped before any ad
        // data is built.
        if (reportUnverifiedAd(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }

        // A null mediation unit id becomes an empty string; adContent goes in as the excluded
        // data, which createAdInfo ignores.
        val adResponseData = createAdInfo(adObject, mediationUnitId ?: "", adContent)
        adResponseData.setAdObject(adContent)
        // The network's placement id wins; the mediation one is used only when it is null.
        adResponseData.setPlacementId(adNetworkCid ?: mediationCid)
        adResponseData.setExtras(extraData, adFormat)
        adResponseData.setAdUnitId(adNetworkUnitId)
        adResponseData.setNetworkSdk(adNetworkSdk)

        val params = createAdNetworkParams(adObject, adResponseData, mediationEvent)
        val adController = AdNetworkFactory2.create(params)
        // Both are kept in fields so notifyAdDisplayed can reach the listener; a null controller
        // leaves both null and the call ends with DO_NOT_WAIT.
        loadResult = adController
        val listener = adController?.adListener
        handler = listener

        if (null != listener) {
            listener.onAdLoaded(
                adController.getAdObjectOrCreate()
            )
            return listener.getVerificationStatus()
        }

        return VerificationStatus.DO_NOT_WAIT

    }

    fun reportUnverifiedAd(
        adNetworkSdk: AdSdk,
        adObject: Any
    ): Boolean {
        val reason = getNotVerifyReason(adNetworkSdk)
        reason?.let {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.INTERSTITIAL,
                it,
                adNetworkSdk.id,
                adNetworkSdk.getName(),
                System.currentTimeMillis()
            )
        }
        // True means the ad was reported as not verified and verifyAd stops.
        return reason != null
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
        super.notifyAdDisplayed(
            adObject,
            adContent,
            adNetworkSdk,
            mediationUnitId,
            adNetworkUnitId,
            mediationCid,
            adNetworkCid,
            extraData,
            displayMediationEvent
        )
        handler?.onAdDisplayed(adObject)
    }

    override fun createAdInfo(
        view: Any,
        unitId: String,
        excludedData: Any?
    ) = AdResponseData(AdSdk.AUTOMATTIC, view, AdFormat.INTERSTITIAL, unitId)
}
