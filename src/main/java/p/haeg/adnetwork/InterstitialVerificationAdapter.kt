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
        extraData: Map<String, String>?,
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
        if (reportUnverifiedAd(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }

        val adResponseData = createParams(adObject, mediationUnitId ?: "", adContent)
        adResponseData.adContent = adContent
        adResponseData.creativeId = adNetworkCid ?: mediationCid
        adResponseData.setExtraData(extraData, extraDataConfig)
        adResponseData.adNetworkUnitId = adNetworkUnitId
        adResponseData.sdk = adNetworkSdk

        val params = createAdNetworkParams(adObject, adResponseData, mediationEvent)
        val adController = AdControllerFactory.createAdController(params)
        val listener = adController?.getListener()
        adNetworkListener = listener

        if (null != listener) {
            listener.onAdLoaded(
                adController?.adNetworkParams?.adObject
            )
            return listener.isAdNetworkDiagnosingOnlyOnDisplay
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
        extraData: Map<String, String>?,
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
        adNetworkListener?.onAdDisplayed(adObject)
    }

    override fun createParams(
        view: Any,
        unitId: String,
        excludedData: Any?
    ) = AdResponseData(AdSdk.AUTOMATTIC, view, AdFormat.INTERSTITIAL, unitId)
}
