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

        if (reportNotVerified(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }

        val mediationData = createMediationData(adObject, mediationUnitId ?: "", adContent).apply {
            setAdObject(adContent)
            setPlacementId(adNetworkCid ?: mediationCid)
            setExtras(extraData, adapterNames)
            setAdUnitId(adNetworkUnitId)
            setAdSdk(adNetworkSdk)
        }

        val params = createAdNetworkParams(adObject, mediationData, mediationEvent)

        val adNetworkResult = AdNetworkFactory2.create(params)
        val listener = adNetworkResult?.listener
        adNetworkListener = listener
        listener?.let {
            it.onAdLoaded(adNetworkResult?.adParams?.adObject)
            return it.isAdNetworkDiagnosingOnlyOnDisplay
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

    override fun createMediationData(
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

    override fun verifyAd(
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
        super.verifyAd(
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
}
