/*
 * Verifies Appodeal-mediated interstitial ads by building response data and a network bundle, then
 * forwarding load and display events to the bundle's listener. verifyAd runs the base logic,
 * returns DO_NOT_WAIT if the network has a not-verify reason, then fills an AdResponseData, builds
 * params and creates the bundle through AdNetworkFactory2. The listener is kept in handler so a
 * later notifyAdDisplayed reaches the same one.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AppodealMediationVerifier(
    mediationParams: MediationParams,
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

        if (isBlocked(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }
        val adResponseData =
            createAdInfo(adObject, mediationUnitId.orEmpty(), adContent).apply {
                setAdObject(adContent)
                // The network placement id wins; the mediation id is used only when it is null.
                setPlacementId(adNetworkCid ?: mediationCid)
                setExtras(extraData, adFormat)
                setAdUnitId(adNetworkUnitId)
                setNetworkSdk(adNetworkSdk)
            }
        val loaderParams =
            createAdNetworkParams(
                adObject,
                adResponseData,
                mediationEvent,
            )
        val bundle = AdNetworkFactory2.create(loaderParams)
        loadResult = bundle
        handler = bundle?.adListener
        // With a listener, the ad is marked loaded at once and the listener's own status is
        // returned; without one, control falls through to DO_NOT_WAIT.
        handler?.let { handler ->
            handler.onAdLoaded(bundle?.adNetworkParams?.adObject)
            return handler.getVerificationStatus()
        }

        return VerificationStatus.DO_NOT_WAIT
    }

    fun isBlocked(
        adNetworkSdk: AdSdk,
        adObject: Any,
    ): Boolean {
        // A non-null reason blocks verification; the listener is told with the interstitial
        // format, the network id and name, and the current time.
        val adNotVerifyReason = getNotVerifyReason(adNetworkSdk)
        if (adNotVerifyReason != null) {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.INTERSTITIAL,
                adNotVerifyReason,
                adNetworkSdk.id,
                adNetworkSdk.name,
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
        // Does nothing if verifyAd never created a listener.
        handler?.onAdDisplayed(adObject)
    }

    /**
     * The format is fixed to INTERSTITIAL and excludedData is not used here; verifyAd sets the
     * content separately through setAdObject.
     */
    override fun createAdInfo(
        view: Any,
        unitId: String,
        excludedData: Any?,
    ): AdResponseData =
        AdResponseData(
            AdSdk.APPODEAL,
            view,
            AdFormat.INTERSTITIAL,
            unitId,
        )
}
