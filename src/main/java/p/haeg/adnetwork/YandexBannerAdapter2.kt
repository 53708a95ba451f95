package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class YandexBannerAdapter2(mediationParams: MediationParams) :
    BaseAdapter(mediationParams) {

    override fun verify(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: MutableMap<*, *>?,
        mediationEvent: MediationEventListener?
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
            mediationEvent
        )
        if (shouldSkip(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT

        val adResponse = createAdResponse(adObject, mediationUnitId ?: "", adContent)
        adResponse.adObject = adContent
        adResponse.placementId = adNetworkCid ?: mediationCid
        adResponse.setExtras(extraData, config)
        adResponse.adUnitId = adNetworkUnitId
        adResponse.networkSdk = adNetworkSdk

        val networkFactory = AdNetworkFactory2
        val adNetworkParams = createAdNetworkParams(adObject, adResponse, mediationEvent)

        provider = networkFactory.create(adNetworkParams)
        adNetwork = provider?.adListener
        adNetwork?.let {
            it.onAdLoaded(provider?.adNetworkView)
            return it.verificationStatus ?: VerificationStatus.DO_NOT_WAIT
        }
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun shouldSkip(adNetworkSdk: AdSdk, adObject: Any?): Boolean {
        getNotVerifyReason(adNetworkSdk)?.let {
            mediationEvent?.onAdNotVerified(
                adObject,
                AdFormat.BANNER,
                it,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis()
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
        extraData: MutableMap<*, *>?,
        displayMediationEvent: AdQualityListener?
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
            displayMediationEvent
        )
        adNetwork?.onAdShown(adObject)
    }

    fun createAdResponse(
        view: Any,
        unitId: String?,
        excludedData: Any?,
    ): AdResponseData = AdResponseData(
        AdSdk.YANDEX,
        view,
        AdFormat.BANNER,
        unitId
    )
}
