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
            createMediatorData(adObject, mediationUnitId.orEmpty(), adContent).apply {
                setOriginalAdUnitId(adContent)
                setNetworkPlacement(adNetworkCid ?: mediationCid)
                setPredefinedExtraData(extraData, extraDataSettings)
                updateAdUnitId(adNetworkUnitId)
                setSdk(adNetworkSdk)
            }
        val loaderParams =
            createAdNetworkParams(
                adObject,
                adResponseData,
                mediationEvent,
            )
        val bundle = AdNetworkFactory.createAdAdapter(loaderParams)
        adNetworkHandler = bundle?.getAdNetworkListener()
        adNetworkHandler?.let { handler ->
            handler.onAdLoaded(bundle?.getAdNetworkParams()?.getAdObject())
            return handler.isAdNetworkDiagnosingOnlyOnDisplay()
        }

        return VerificationStatus.DO_NOT_WAIT
    }

    fun isBlocked(
        adNetworkSdk: AdSdk,
        adObject: Any,
    ): Boolean {
        val adNotVerifyReason = getNotVerifyReason(adNetworkSdk)
        if (adNotVerifyReason != null) {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.INTERSTITIAL,
                adNotVerifyReason,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.name,
                System.currentTimeMillis(),
            )
            return true
        }
        return false
    }

    override fun onAdDisplayed(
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
        super.onAdDisplayed(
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
        adNetworkHandler?.onAdDisplayed(adObject)
    }

    fun createMediatorData(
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
