/*
 * Verifies a banner-style ad that arrived through mediation and tracks its display. verifyAd first
 * runs the base bookkeeping, then stops with DO_NOT_WAIT if the SDK has a reason not to be
 * verified. Otherwise it builds AdResponseData, wraps it into network params, asks
 * AdNetworkFactory2 for a loader, and passes the loaded ad to that loader's listener, whose status
 * it returns. The listener is kept in handler so notifyAdDisplayed can forward display events. If
 * verifyAd has not produced a handler first, nothing is forwarded.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class MediationVerifier(mediationParams: MediationParams) : BaseAdapter(mediationParams) {

    override fun verifyAd(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        mediationEvent: MediationEventListener?,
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
            mediationEvent,
        )
        // A blocked SDK is reported through onAdNotVerified and no further objects are built.
        if (isBlocked(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT

        val mediationAdResponseData = createAdInfo(adObject, mediationUnitId ?: "", adContent)
        // setAdObject receives adContent, not the ad object. The ad object already went into
        // createAdInfo.
        mediationAdResponseData.setAdObject(adContent)
        // The network creative id wins. The mediation id is used only when the network id is null.
        mediationAdResponseData.setPlacementId(adNetworkCid ?: mediationCid)
        mediationAdResponseData.setExtras(extraData, adFormat)
        mediationAdResponseData.setAdUnitId(adNetworkUnitId)
        mediationAdResponseData.setNetworkSdk(adNetworkSdk)

        val adNetworkParams =
            createAdNetworkParams(
                adObject,
                mediationAdResponseData,
                mediationEvent,
            )
        // loadResult and handler are fields, so a later verifyAd replaces the listener that
        // notifyAdDisplayed uses.
        loadResult = AdNetworkFactory2.create(adNetworkParams)
        handler = loadResult?.adListener
        // No factory result or no listener gives DO_NOT_WAIT. Otherwise onAdLoaded gets the
        // resolved object before the status is read.
        return handler?.run {
            onAdLoaded(loadResult?.getAdObjectOrCreate())
            getVerificationStatus()
        } ?: VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Returns true whenever getNotVerifyReason gives a non-null reason, even if no listener is
     * set. The report uses format BANNER and the current time in milliseconds.
     */
    private fun isBlocked(adNetworkSdk: AdSdk, adObject: Any): Boolean {
        getNotVerifyReason(adNetworkSdk)?.let {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.BANNER,
                it,
                adNetworkSdk.id,
                adNetworkSdk.getName(),
                System.currentTimeMillis(),
            )
            return true
        }
        return false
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
        displayMediationEvent: AdQualityListener?,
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
            displayMediationEvent,
        )
        handler?.onAdDisplayed(adObject)
    }
    /**
     * Always tags the data as GRAVITE and BANNER, whatever SDK delivered the ad. excludedData is
     * ignored.
     */
    override fun createAdInfo(view: Any, unitId: String?, excludedData: Any?): AdResponseData =
        AdResponseData(
            AdSdk.GRAVITE,
            view,
            AdFormat.BANNER,
            unitId,
        )
}
