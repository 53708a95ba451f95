/*
 * Mediation adapter for rewarded ads served through Gravite. verifyAd runs the base verification
 * first and returns DO_NOT_WAIT, after notifying the listener, when the network SDK has a
 * not-verified reason. Otherwise it builds AdResponseData, creates an adapter through
 * AdNetworkFactory, keeps its network handler, signals that the ad loaded and returns the
 * handler's verification status. onAdShown forwards the shown event to that same handler, so it
 * has an effect only after verifyAd has set one.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class GraviteRewardedAdapter(mediationParams: MediationParams) :
    BaseMediationAdapter(mediationParams) {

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
            mediationEvent
        )

        if (notifyIfNotVerified(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }

        // A null mediationUnitId becomes an empty string. The placement id prefers adNetworkCid
        // and falls back to mediationCid.
        return createAdParams(adObject, mediationUnitId.orEmpty(), adContent).apply {
            setAdContent(adContent)
            setPlacementId(adNetworkCid ?: mediationCid)
            setExtras(extraData, adNetworkExtras)
            setBundle(adNetworkUnitId)
            setAdSdk(adNetworkSdk)
        }.let { adParams ->
            AdNetworkFactory.createAdapter(createAdNetworkParams(adObject, adParams, mediationEvent))
                .also { this.adapter = it }
                ?.let {
                    // The adapter field is assigned even when creation returns null. Either a null
                    // adapter or a null handler status ends in DO_NOT_WAIT.
                    adNetworkHandler = it.networkHandler
                    adNetworkHandler?.onAdLoaded(it.adView)
                    adNetworkHandler?.verificationStatus
                } ?: VerificationStatus.DO_NOT_WAIT
        }
    }

    /**
     * Returns true and sends onAdNotVerified with the REWARDED format, the SDK id and name, and
     * the current time in milliseconds whenever getNotVerifyReason yields a reason.
     */
    fun notifyIfNotVerified(adNetworkSdk: AdSdk, adObject: Any): Boolean {
        val verificationResult = getNotVerifyReason(adNetworkSdk)
        if (verificationResult != null) {
            mediationEventListener?.onAdNotVerified(
                adObject, AdFormat.REWARDED,
                verificationResult, adNetworkSdk.id, adNetworkSdk.getName(), System.currentTimeMillis()
            )
            return true
        }
        return false
    }

    override fun onAdShown(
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
        super.onAdShown(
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
        adNetworkHandler?.onAdShown(adObject)
    }

    /**
     * The response is always tagged as GRAVITE and REWARDED, whatever network SDK actually served
     * the ad.
     */
    fun createAdParams(view: Any, unitId: String, excludedData: Any?): AdResponseData {
        return AdResponseData(
            AdSdk.GRAVITE,
            view,
            AdFormat.REWARDED,
            unitId
        )
    }
}
