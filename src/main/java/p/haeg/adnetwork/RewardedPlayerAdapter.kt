/*
 * Controls a BidMachine rewarded ad that plays VAST media. Its companion builds the constructor's
 * feature manager from the BidMachine SDK, VastActivity as the ad activity, the mediator and
 * placement from the network params, and player settings whose poller timing comes from the
 * registered BidMachine rewarded config when there is one. The ad result is handled as soon as the
 * object is built, and onAdContentLoaded wraps a loaded view in a BidMachineAdWrapper that
 * receives the controller's event dispatcher.
 */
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
        // Runs after the base constructor, feeding it the given ad object and mediator data right
        // away, with null as the third argument.
        handleAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        if (adView == null || mediatorExtraData == null) return
        // A data source that is not an AbstractAdDataExtractor leaves adAdapter unset.
        val ad = adNetworkParams.adDataSource as? AbstractAdDataExtractor<Any> ?: return
        val activityNames = features?.params?.activityClassNames
        adAdapter = BidMachineAdWrapper(
            adView,
            activityNames,
            AdFormat.REWARDED,
            mediatorExtraData,
            ad,
            eventDispatcher
        )
    }

    companion object {

        fun createPlayerParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.BID_MACHINE,
                    listOf("com.explorestack.iab.vast.activity.VastActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    createPlayerConfig(adNetworkParams)
                )
            )
        }


        fun createPlayerConfig(adNetworkParams: AdNetworkParams): PlayerParams2 {
            // The safe cast yields null when no AdNetworkConfig3 is registered, and pollerConfig
            // is then null as well.
            val bidMachineConfig =
                AdSdkRegistry.getInstance().getAdObject(AdSdk.BID_MACHINE, AdFormat.REWARDED) as? AdNetworkConfig3

            // The fifth poller argument is left at its default value
            val pollerConfig = bidMachineConfig?.dynamicPollerConfig?.let {
                PollerConfig(
                    it.initialDelayMS,
                    it.timeoutMS,
                    it.delayMultiplayer,
                    adNetworkParams.coroutineScope,
                    "javaClassBm_Shared_Pref_key",
                    "javaClass",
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

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        // Posted after the base handling, so the event comes after it; the activity may be null.
        eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
    }

}
