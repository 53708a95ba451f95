/*
 * Verifies rewarded ads from a custom mediation integration. After the base verify, it stops when
 * the configuration reports non-debug. It also stops when validateAdKit gives a reason, which is
 * then reported as not verified. Otherwise it builds an AdResponseData tagged CUSTOM and REWARDED
 * and has the factory create a network adapter from it. It then fires onAdLoaded on that adapter's
 * listener at once and returns the listener's verification status. notifyAdDisplayed later
 * forwards display to that same stored listener.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * AdNetwork that sets up a custom network integration rewarded adapter.
 */
class CustomRewardedAdapter(mediationParams: MediationParams) : BaseAdapter(mediationParams) {

    override fun verify(
        adObject: Any,
        mediationAdContent: String?,
        mediationAdNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extra: Map<*, *>?,
        mediationEvent: MediationEventListener?,
    ): VerificationStatus {
        super.verify(
            adObject,
            mediationAdContent,
            mediationAdNetworkSdk,
            mediationUnitId,
            adNetworkUnitId,
            mediationCid,
            adNetworkCid,
            extra,
            mediationEvent,
        )
        // Custom mediation is only allowed while the SDK runs in debug mode
        val isDebug = AppHarbrManager.configuration?.c()?.isDebug()
        // Only an explicit false stops here; a null configuration or a null debug flag lets
        // verification continue.
        if (isDebug == false) {
            Logger2.logSevere("Custom Mediation Should Run Only On Debug")
            return VerificationStatus.DO_NOT_WAIT
        }
        // A non-null reason from validateAdKit means the kit is rejected and the ad is not
        // wrapped.
        if (reportNotVerified(mediationAdNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }
        val adResponse = createMediationAd(
            adObject,
            mediationUnitId ?: "",
            mediationAdContent
        )
        adResponse.setContent(mediationAdContent)
        // The network creative id wins; the mediation creative id is used only when it is null.
        adResponse.setCreativeId(adNetworkCid ?: mediationCid)
        adResponse.setExtraData(extra, extraFields)
        adResponse.setAdNetworkUnitId(adNetworkUnitId)
        adResponse.setAdNetworkSdk(mediationAdNetworkSdk)
        val adNetworkParams = AdNetworkFactory2.getInstance().createAdapter(
            createAdNetworkParams(adObject, adResponse, mediationEvent)
        )
        // Overwritten even when the factory returns null, which drops any adapter kept from an
        // earlier verify.
        this.networkAdapter = adNetworkParams
        if (adNetworkParams != null) {
            this.adNetworkListener = adNetworkParams.getAdListener()
            if (this.adNetworkListener != null) {
                // The loaded callback runs synchronously here, so the listener has its state
                // before its verification status is read below.
                this.adNetworkListener?.onAdLoaded(
                    adNetworkParams.getAdObjectOrCreate()
                )
                return this.adNetworkListener?.getVerificationStatus() ?: VerificationStatus.DO_NOT_WAIT
            }
        }
        // Every path that cannot reach a listener answers DO_NOT_WAIT.
        return VerificationStatus.DO_NOT_WAIT
    }

     fun reportNotVerified(
        mediationAdNetworkSdk: AdSdk,
        adObject: Any
    ): Boolean {
        val reason = validateAdKit(mediationAdNetworkSdk)
        if (reason != null) {
            // With a null data listener nothing is reported, but the method still returns true and
            // verify still stops.
            adapterDataListener?.onAdNotVerified(
                adObject,
                AdFormat.REWARDED,
                reason,
                mediationAdNetworkSdk.id,
                mediationAdNetworkSdk.name,
                System.currentTimeMillis()
            )
            return true
        } else {
            return false
        }
    }

    override fun notifyAdDisplayed(
        adObject: Any,
        adDisplayedAdObject: String?,
        adDisplayedAdKit: AdSdk,
        mediationMediationId: String?,
        adNetworkId: String?,
        mediationId: String?,
        adContent: String?,
        extraData: Map<*, *>?,
        displayMediationEvent: AdQualityListener?,
    ) {
        super.notifyAdDisplayed(
            adObject,
            adDisplayedAdObject,
            adDisplayedAdKit,
            mediationMediationId,
            adNetworkId,
            mediationId,
            adContent,
            extraData,
            displayMediationEvent,
        )
        // Uses the listener stored by the latest verify; if none was set, display is not
        // forwarded.
        this.adNetworkListener?.display(adObject)
    }

    open fun createMediationAd(
        view: Any,
        unitId: String,
        excludedData: Any?,
    ): AdResponseData {
        // Every custom ad is tagged CUSTOM and REWARDED regardless of the mediation SDK passed to
        // verify; the true SDK is set later on the response.
        val waterfallId = AdSdk.CUSTOM
        val adFormat = AdFormat.REWARDED
        return AdResponseData(
            waterfallId,
            view,
            adFormat,
            unitId
        )
    }

}
