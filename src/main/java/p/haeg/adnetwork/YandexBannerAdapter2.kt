/*
 * Verifies Yandex banner ads for a mediation layer. verifyAd reports and skips ads that have a
 * not-verify reason. Otherwise it builds ad response data, creates a network handler through the
 * factory and tells the handler at once that the ad loaded. notifyAdDisplayed then forwards the
 * display to that handler, so it depends on a verifyAd call that got past the skip check.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class YandexBannerAdapter2(mediationParams: MediationParams) :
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
        // A skipped ad returns DO_NOT_WAIT and leaves loadResult and handler as they were.
        if (shouldSkip(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT

        val adResponse = createAdInfo(adObject, mediationUnitId ?: "", adContent)
        // adObject on the response is set to the adContent string, not to the ad object itself.
        adResponse.adObject = adContent
        // The network's cid takes precedence; the mediation cid is used only when the network cid
        // is null.
        adResponse.setPlacementId(adNetworkCid ?: mediationCid)
        adResponse.setExtras(extraData, adFormat)
        adResponse.adUnitId = adNetworkUnitId
        adResponse.networkSdk = adNetworkSdk

        val networkFactory = AdNetworkFactory2
        val adNetworkParams = createAdNetworkParams(adObject, adResponse, mediationEvent)

        loadResult = networkFactory.create(adNetworkParams)
        handler = loadResult?.adListener
        handler?.let {
            it.onAdLoaded(loadResult?.getAdObjectOrCreate())
            // Returns the handler's verification status, or DO_NOT_WAIT when the handler gives
            // null or when no handler was created.
            return it.getVerificationStatus() ?: VerificationStatus.DO_NOT_WAIT
        }
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun shouldSkip(adNetworkSdk: AdSdk, adObject: Any?): Boolean {
        // Any non-null reason is reported through mediationEventListener, if set, with the banner
        // format and the current time, and makes verifyAd skip.
        getNotVerifyReason(adNetworkSdk)?.let {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.BANNER,
                it,
                adNetworkSdk.id,
                adNetworkSdk.getName(),
                System.currentTimeMillis()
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
        handler?.onAdDisplayed(adObject)
    }

    /**
     * Always starts as a Yandex banner; verifyAd then sets networkSdk to the network passed by the
     * caller.
     */
    override fun createAdInfo(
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
