package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class MediationVerifier(mediationParams: MediationParams) : BaseAdapter(mediationParams) {

    override fun verify(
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
        super.verify(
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
        if (isBlocked(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT

        val mediationAdResponseData = createVerification(adObject, mediationUnitId ?: "", adContent)
        mediationAdResponseData.setAdContent(adContent)
        mediationAdResponseData.setPlacementId(adNetworkCid ?: mediationCid)
        mediationAdResponseData.setExtras(extraData, mediationParams)
        mediationAdResponseData.setAdUnitId(adNetworkUnitId)
        mediationAdResponseData.setAdSdk(adNetworkSdk)

        val adNetworkParams =
            createAdNetworkParams(
                adObject = adObject,
                mediatorExtraData = mediationAdResponseData,
                mediationEvent = mediationEvent,
            )
        adAdapter = AdNetworkFactory2.createAdapter(adNetworkParams)
        adNetworkListener = adAdapter?.getListener()
        return adNetworkListener?.run {
            onAdLoaded(adAdapter?.adObjectOrCreate)
            verificationStatus
        } ?: VerificationStatus.DO_NOT_WAIT
    }

    private fun isBlocked(adNetworkSdk: AdSdk, adObject: Any): Boolean {
        blockReason(adNetworkSdk)?.let {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.BANNER,
                it,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis(),
            )
            return true
        }
        return false
    }

    override fun display(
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
        super.display(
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
        adNetworkListener?.notifyDisplayed(adObject)
    }
    fun createVerification(view: Any, unitId: String?, excludedData: Any?): AdResponseData =
        AdResponseData(
            sdk = AdSdk.GRAVITE,
            view = view,
            format = AdFormat.BANNER,
            unitId = unitId,
        )
}
