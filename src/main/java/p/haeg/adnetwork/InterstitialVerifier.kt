/*
 * Verifies an interstitial ad for the mediation layer. After the base class handles the call, it
 * either reports the ad as not verified and stops, or builds an AdResponseData for the ad. In the
 * second case it wraps that data in network params and asks AdNetworkFactory2 for a result, whose
 * listener is stored in handler. The ad is then reported as loaded to that listener, and the
 * listener's verification status is returned. notifyAdDisplayed forwards the display to the same
 * handler, so it reaches a listener only after verifyAd has stored one.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class InterstitialVerifier(mediationParams: MediationParams) :
    BaseAdapter(mediationParams) {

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

        // Any reason returned by getNotVerifyReason ends verification here, and the caller is told
        // not to wait.
        if (reportNotVerified(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }

        // A missing mediation unit id becomes an empty string. The network CID is used over the
        // mediation CID whenever it is non-null.
        val mediationData = createAdInfo(adObject, mediationUnitId ?: "", adContent).apply {
            setAdObject(adContent)
            setPlacementId(adNetworkCid ?: mediationCid)
            setExtras(extraData, adFormat)
            setAdUnitId(adNetworkUnitId)
            setNetworkSdk(adNetworkSdk)
        }

        val params = createAdNetworkParams(adObject, mediationData, mediationEvent)

        // Both fields are overwritten on every call, so a null result also clears any earlier
        // handler.
        val adNetworkResult = AdNetworkFactory2.create(params)
        loadResult = adNetworkResult
        val listener = adNetworkResult?.adListener
        handler = listener
        listener?.let {
            it.onAdLoaded(adNetworkResult.getAdObjectOrCreate())
            return it.getVerificationStatus()
        }

        return VerificationStatus.DO_NOT_WAIT
    }

    private fun reportNotVerified(
        adNetworkSdk: AdSdk,
        adObject: Any?
    ): Boolean {
        getNotVerifyReason(adNetworkSdk)?.let {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.INTERSTITIAL,
                it,
                adNetworkSdk.id,
                adNetworkSdk.name,
                System.currentTimeMillis()
            )
            return true
        }
        return false
    }

    /**
     * Always tags the data with XMEDIATOR as the SDK and INTERSTITIAL as the format, whatever
     * network sent the ad.
     */
    override fun createAdInfo(
        view: Any,
        unitId: String?,
        excludedData: Any?
    ): AdResponseData {
        return AdResponseData(
            AdSdk.XMEDIATOR,
            view,
            AdFormat.INTERSTITIAL,
            unitId
        )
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
        // Does nothing until verifyAd has stored a listener.
        handler?.onAdDisplayed(adObject)
    }
}
