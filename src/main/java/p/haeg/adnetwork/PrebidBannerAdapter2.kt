package p.haeg.adnetwork

import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

internal class PrebidBannerAdapter(adNetworkParams: AdNetworkParams) :
    AbstractAdController(adNetworkParams, createFeatureManager(adNetworkParams)) {

    val loadedFlag = AtomicBoolean(false)
    private var prebidBannerHolder: PrebidBannerHolder? = null


    init {
        val vastOm = PlayerParams(
            AdSdk.PREBID,
            AdFormat.BANNER,
            MarkupType.VAST,
            adNetworkParams.coroutineScope,
            AdObjectType.UNCACHEABLE
        )
        prebidBannerHolder = PrebidBannerHolder(getEventBus(), vastOm)
        setupAdContent(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdDisplayed(adView: Any?) {
        if (loadedFlag.get()) return // Prevent duplicate calls

        loadedFlag.set(true)
        getFeatureManager().getEventNotifier()
            .dispatch(
                AdEventType.ON_AD_PLAYER_DATA_READY,
                adView
            )
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        val dataExtractor = PrebidBidderData(adView)
        val metaDataExtractor = getFeatureManager().getMetaDataExtractor() as PrebidMetaDataExtractor
        this@PrebidBannerAdapter.adWrapper =
            NativeAdBuilder(
                dataExtractor,
                null,
                metaDataExtractor,
                mediatorExtraData,
                AdType2.NATIVE_BANNER_AD,
                getEventBus()
            )
    }

    override fun releaseResources() {
        super.releaseResources()
        prebidBannerHolder?.release()
        prebidBannerHolder = null
        loadedFlag.set(false) // Ensure flag is reset when resources are released
    }

    override val verificationStatus: VerificationStatus
        get() = VerificationStatus.DO_NOT_WAIT

    companion object {
        private fun createFeatureManager(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val vast = PlayerParams(
                AdSdk.PREBID,
                AdFormat.BANNER,
                MarkupType.VAST,
                adNetworkParams.coroutineScope,
                AdObjectType.UNCACHEABLE
            )
            val playerInjector = ExoPlayerAdapter(vast)
            val adConfig = AdNetworkConfig(
                adNetworkParams.eventBus,
                adNetworkParams.coroutineScope,
                AdSdk.PREBID,
                emptyList<String>(),
                AdFormat.BANNER,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                playerInjector
            )
            return AdFeatureManager(adConfig)
        }
    }
}
