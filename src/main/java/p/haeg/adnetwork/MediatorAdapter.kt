package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The direct-mediation handler of one mediation and format (as MediationVerifier is Gravite's banner one): for each
 * ad the mediation hands it, the winning network's provider is found and its verifier hears the load; the display
 * goes to that verifier. An ad of a network that can't be verified is reported not verified.
 */
internal open class MediatorAdapter(
    mediationParams: MediationParams,
    private val mediationSdk: AdSdk,
    private val format: AdFormat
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
        super.verifyAd(adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, mediationEvent)
        getNotVerifyReason(adNetworkSdk)?.let {
            mediationEventListener?.onAdNotVerified(adObject, format, it, adNetworkSdk.id, adNetworkSdk.getName(), System.currentTimeMillis())
            return VerificationStatus.DO_NOT_WAIT
        }
        val adInfo = createAdInfo(adObject, mediationUnitId ?: "", adContent)
        adInfo.setAdObject(adContent)
        adInfo.setPlacementId(adNetworkCid ?: mediationCid)
        adInfo.setExtras(extraData, format)
        adInfo.setAdUnitId(adNetworkUnitId)
        adInfo.setNetworkSdk(adNetworkSdk)
        loadResult = AdNetworkFactory2.create(createAdNetworkParams(adObject, adInfo, mediationEvent))
        handler = loadResult?.adListener
        return handler?.run {
            onAdLoaded(loadResult?.getAdObjectOrCreate())
            getVerificationStatus()
        } ?: VerificationStatus.DO_NOT_WAIT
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
        super.notifyAdDisplayed(adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, displayMediationEvent)
        handler?.onAdDisplayed(adObject)
    }

    override fun createAdInfo(view: Any, unitId: String?, excludedData: Any?): AdResponseData =
        AdResponseData(mediationSdk, view, format, unitId)
}
