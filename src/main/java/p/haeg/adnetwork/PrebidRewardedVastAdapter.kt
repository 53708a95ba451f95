package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class PrebidRewardedVastAdapter(adNetworkParams: AdNetworkParams) :
    AbstractAdController(adNetworkParams, createFeatureManager(adNetworkParams)), PlayerConfigProvider {

    private val configProvider = PrebidConfigWrapper(adNetworkParams)

    init {
        handleAdResult(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null
        )
        verificationSession.updateMediatorExtra((adNetworkParams.metaDataExtractor as? BidderSession)?.getMediatorExtra())
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        startPlayerViewPoller(activity)
    }

    private fun startPlayerViewPoller(activity: Activity?) {
        activity ?: return
        val ss = getPlayerConfig(MarkupType2.VAST, PlayerConfigOwner.PREBID)
            ?.getPlayerViewPackageKeys()?.toTypedArray()
        getConfigSource().dynamicPollerConfig?.let { pollerSettings ->
            AdPoller.startPolling(
                pollerConfig = PollerConfig(
                    pollerSettings.initialDelayMS,
                    pollerSettings.timeoutMS,
                    pollerSettings.delayMultiplayer,
                    adNetworkParams.coroutineScope,
                    PrebidRewardedVastAdapter::class.java.name,
                    "Google Prebid Exoplayer DynamicPoller"
                ),
                findFunc = {
                    try {
                        ViewTreeSearch.findViewByPackage(activity, ss)
                    } catch (e: Exception) {
                        Logger2.log(e)
                        Unit
                    }
                },
                onFound = {
                    it?.let { view ->
                        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, view)
                    }
                }
            )
        }
    }

    override fun onPause() {
        super.onPause()
        releaseConfigProvider()
    }

    override fun getPlayerConfig(
        adDataType: MarkupType2,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase? {
        return configProvider.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(AdViewProvider.getAdView(adNetworkParams))
        val webViewDetails = getConfigSource().webViewConfig ?: return
        ReflectiveSearch.findInstanceAsync(
            adObjectType = AdObjectType.PREBID_GAM_REWARDED_VAST_WEBVIEW,
            expectedClass = WebView::class.java,
            instanceToSearch = adNetworkView,
            md = webViewDetails.getVastMD()
        ) {
            blockingEngine.bindWebView(it)
        }
    }

    override fun onAdDisplayed(view: Any?) {
        handleAdDisplayed(view)
    }

    override fun releaseConfigProvider() {
        configProvider.reload()
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData) {
        adWrapper = adNetworkParams.inAppBidding?.let {
            NativeAdBuilder(
                it,
                featureManager?.getParams()?.activityClassNames,
                adNetworkParams.metaDataExtractor as BaseAdNetworkAdapter,
                mediatorExtraData,
                AdType2.REWARDED_AD_VAST,
                eventBus
            )
        }
    }

    override fun getConfigSource(): AdapterNames {
        return configProvider.getConfigSource()
    }

    companion object {

        private fun createFeatureManager(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val adNetworkConfig = AdNetworkConfig4(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                adSdk = AdSdk.PREBID,
                activityClassNames = listOf("com.google.android.gms.ads.AdActivity"),
                adFormat = AdFormat.REWARDED,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerAdapter = PlayerFallbackHandler(
                    playerParams = PlayerParams(
                        nativeSdk = AdSdk.GAM,
                        adFormat = AdFormat.REWARDED,
                        markupType = MarkupType2.VAST,
                        coroutineScope = adNetworkParams.coroutineScope,
                        adObjectType = AdObjectType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK,
                        workerDispatcher = Dispatchers.Default,
                        mainDispatcher = Dispatchers.Main,
                        optionalOwnerDataClass = AdObjectType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK.toString(),
                        playerConfigOwner = PlayerConfigOwner.PREBID
                    )
                )
            )
            return AdFeatureManager(adNetworkConfig)
        }
    }
}
