package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class RewardedPlayerAdapter(adNetworkParams: AdNetworkParams) :
    AbstractAdController(
        adNetworkParams,
        createPlayerParams(adNetworkParams)
    ) {

    init {
        handleAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        if (adView == null || mediatorExtraData == null) return
        val ad = controllerParams().adWrapper() as? AdWrapperBase ?: return
        val activityNames = featureManager()?.lifecycleTracker()?.activityNames()
        playerWrapper = BidMachineAdWrapper(
            adObj = adView,
            activityNames,
            adFormat = AdFormat.REWARDED,
            adResponseData = mediatorExtraData,
            ad,
            handler = adEventBus()
        )
    }

    companion object {

        fun createPlayerParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                LifecycleTracker(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.BID_MACHINE,
                    activityNames = listOf("com.explorestack.iab.vast.activity.VastActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.creativeId,
                    createPlayerConfig(adNetworkParams)
                )
            )
        }


        fun createPlayerConfig(adNetworkParams: AdNetworkParams): PlayerParams2 {
            val bidMachineConfig =
                AdSdkRegistry.getInstance().getAdObject(AdSdk.BID_MACHINE, AdFormat.REWARDED) as? AdNetworkConfig3

            // The fifth poller argument is left at its default value
            val pollerConfig = bidMachineConfig?.getDynamicPollerDetails()?.let {
                PollerConfig(
                    it.initialDelayMS,
                    it.timeoutMS,
                    it.delayMultiplayer,
                    adNetworkParams.coroutineScope,
                    mainDispatcher = Dispatchers.Main,
                    clazzSharedPrefKey = "javaClassBm_Shared_Pref_key",
                    clazzSimpleName = "javaClass",
                )
            }

            val playerParams = PlayerParams(
                AdSdk.BID_MACHINE,
                AdFormat.REWARDED,
                MarkupType2.VAST,
                adNetworkParams.coroutineScope,
                AdObjectType.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                Dispatchers.Default,
                Dispatchers.Main,
                null,
                PlayerConfigOwner.AD,
                pollerConfig,
            )

            return PlayerParams2(playerParams)
        }
    }

    override fun attachActivity(activity: Activity) {
        super.attachActivity(activity)
        adEventBus().post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun onAdDisplayed(view: Any?) {
        handleAdView(view)
    }

}
