/*
 * Controls a Prebid banner whose displayed view is used as VAST player data. The companion builds
 * a feature manager around an ExoPlayer adapter for the superclass constructor. The init block
 * then creates a PlayerDataBridge on the event dispatcher, whose callback loads player data into a
 * separate ExoPlayer adapter, and handles the initial ad result. onAdDisplayed posts
 * ON_AD_PLAYER_DATA_READY with the ad view once, gated by loadedFlag. releaseResources disposes
 * the bridge and rearms the flag.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers

internal class PrebidBannerAdapter2(adNetworkParams: AdNetworkParams) :
    AbstractAdController(adNetworkParams, createFeatureManager(adNetworkParams)) {

    /**
     * Stays false until the first onAdDisplayed and is reset only in releaseResources, so later
     * displays post nothing until then.
     */
    val loadedFlag = AtomicBoolean(false)
    private var prebidBannerHolder: PlayerDataBridge? = null


    init {
        // Same values as the companion's PlayerParams, but a separate instance used by the
        // bridge's player.
        val vastOm = PlayerParams(
            AdSdk.PREBID,
            AdFormat.BANNER,
            MarkupType2.VAST,
            adNetworkParams.coroutineScope,
            AdObjectType.UNCACHEABLE,
            Dispatchers.Default,
            Dispatchers.Main,
            null,
            PlayerConfigOwner.PREBID
        )
        // A blocked banner's player (the view posted as its player data on display) is muted.
        prebidBannerHolder = PlayerDataBridge(eventDispatcher, vastOm) { playerData ->
            ExoPlayerAdapter(vastOm).loadAd(playerData, object : PlaybackCallback {
                override fun onPlaybackResult(playerInfo: PlaybackResult?) {}
            })
        }
        // Runs after the bridge exists, with the ad and mediator data carried in the params.
        handleAdResult(adNetworkParams.ad, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdDisplayed(adView: Any?) {
        if (loadedFlag.get()) return // Prevent duplicate calls

        loadedFlag.set(true)
        eventDispatcher
            .post(
                AdEventType.ON_AD_PLAYER_DATA_READY,
                adView
            )
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        val dataExtractor = PrebidBidderData(adView)
        // Throws ClassCastException if the params' data source is not a BaseAdNetworkAdapter.
        val metaDataExtractor = adNetworkParams.adDataSource as BaseAdNetworkAdapter
        // Replaces adAdapter on each content load, with PrebidBidderData wrapping the loaded view.
        this@PrebidBannerAdapter2.adAdapter =
            NativeAdBuilder(
                dataExtractor,
                null,
                metaDataExtractor,
                mediatorExtraData,
                AdType2.NATIVE_BANNER_AD,
                eventDispatcher
            )
    }

    override fun releaseResources() {
        super.releaseResources()
        prebidBannerHolder?.dispose()
        prebidBannerHolder = null
        loadedFlag.set(false) // Ensure flag is reset when resources are released
    }

    override fun getVerificationStatus(): VerificationStatus = VerificationStatus.DO_NOT_WAIT

    companion object {
        /**
         * Lives in the companion so it can run in the superclass constructor call, before any
         * instance state exists. It passes an empty string list, the mediator's SDK and its
         * placement id.
         */
        private fun createFeatureManager(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val vast = PlayerParams(
                AdSdk.PREBID,
                AdFormat.BANNER,
                MarkupType2.VAST,
                adNetworkParams.coroutineScope,
                AdObjectType.UNCACHEABLE,
                Dispatchers.Default,
                Dispatchers.Main,
                null,
                PlayerConfigOwner.PREBID
            )
            val playerInjector = ExoPlayerAdapter(vast)
            val adConfig = AdNetworkConfig4(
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
