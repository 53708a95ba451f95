package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class MolocoRewardedAdapter2(
    adNetworkParams: AdNetworkParams
) : AbstractAdController(
    adNetworkParams,
    createAdapterConfig(adNetworkParams)
) {

    private var molocoAd: RewardedConfig? = null

    init {
        loadMolocoAd()
        handleAdResult(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData, null
        )
    }

    private fun loadMolocoAd() {
        molocoAd = AdSdkRegistry.getInstance().getAdObject(
            AdSdk.MOLOCO,
            AdFormat.REWARDED
        ) as? RewardedConfig
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        if (adView == null) return
        if (mediatorExtraData == null) return

        val adFormatHandler = this.dataSource as? MolocoFullscreenAdHandler ?: return
        val activityClassNames = adFeatureManager?.params?.activityClassNames
        adWrapper = AdMarkupTracker(
            adView = adView,
            activityNames = activityClassNames,
            adFormat = AdFormat.REWARDED,
            adInfo = mediatorExtraData,
            dataSource = adFormatHandler,
            eventBus = eventBus
        )
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun onPause() {
        super.onPause()
        loadMolocoAd()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun showAd(adView: Any?) {
        loadAd(adView)
    }

    companion object MolocoRewardedAdapterCreator {

        private fun createAdapterConfig(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                adNetworkConfig = AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.MOLOCO,
                    listOf(
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity"
                    ),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    buildNetworkConfig(adNetworkParams)
                )
            )
        }

        private fun buildNetworkConfig(adNetworkParams: AdNetworkParams): ExoPlayerAdapter {
            return ExoPlayerAdapter(
                PlayerParams(
                    AdSdk.MOLOCO,
                    AdFormat.REWARDED,
                    MarkupType2.VAST,
                    adNetworkParams.scope,
                    AdObjectType.MOLOCO_REWARDED_EXOPLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    prefKey = AdObjectType.MOLOCO_REWARDED_EXOPLAYER.name + "_Pref_Key",
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }

    }
}
