package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.AdapterStatus
import com.appharbr.sdk.engine.AdSdk

/**
 * The handler of a mediation that integrates the SDK directly: the mediation hands it each ad it loads (verifyAd)
 * and each ad it shows (notifyAdDisplayed), with the winning network and its ids. A subclass finds that network's
 * provider and verifier (createAdNetworkParams, AdNetworkFactory2) and keeps the verifier as its handler; the
 * mediation's AdQualityListener hears through the MediationEventListener whether the ad was verified, had an
 * incident or was not verified (also when no answer comes in time).
 */
abstract class BaseAdapter(val mediationParams: MediationParams) : AbstractAdHandler<Any>(mediationParams) {
    var mediationEventListener: MediationEventListener? = null

    open fun verifyAd(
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
        resetState()
        mediationEventListener = mediationEvent
        adUnitId = mediationUnitId
        mediationEvent?.scheduleTimeout(adObject, adFormat, adNetworkSdk.id, "verifyAd")
        return VerificationStatus.DO_NOT_WAIT
    }

    open fun notifyAdDisplayed(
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
        displayMediationEvent?.let { mediationEventListener?.setDisplayListener(adObject, it) }
    }

    /** Why an ad of this network can't be verified, or null when it can. */
    fun getNotVerifyReason(adNetworkSdk: AdSdk): DirectMediationAdNotVerifyReason? = when {
        !AdSdkRegistry.getInstance().isAdFormatSupported(adNetworkSdk, adFormat) -> DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED
        DefaultHolder.getAdapterStatus(adNetworkSdk) == AdapterStatus.VERSION_MISMATCH -> DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH
        else -> null
    }

    fun createAdNetworkParams(adObject: Any?, mediatorExtraData: AdResponseData, mediationEvent: MediationEventListener?) =
        AdNetworkParams(reporter, mediatorExtraData, adObject, eventBus, listener, mediationEvent, inAppBidding)

    override fun initAd() {}

    override fun showAd() {}

    /** The mediation is handed this handler itself, to call verifyAd and notifyAdDisplayed on. */
    override fun createAdObject(): Any = this
}
