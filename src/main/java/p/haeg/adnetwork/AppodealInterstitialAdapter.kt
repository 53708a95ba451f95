/*
 * Sets up the ad controller for an interstitial whose config names the BID_MACHINE SDK, VAST
 * markup and one VAST activity class. The companion builds the AdFeatureManager before the
 * superclass constructor runs, so it can use only the given params and the SDK registry, not
 * instance state. After construction, the init block hands the ad object to handleAdResult.
 * onAdContentLoaded then wraps the loaded view in a BidMachineAdWrapper, and attachActivity
 * announces that player data is ready.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class AppodealInterstitialAdapter(
    adNetworkParams: AdNetworkParams
) : AbstractAdController(adNetworkParams, createAdData(adNetworkParams)) {

    companion object {

        fun createAdData(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val config = AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.BID_MACHINE,
                listOf("com.explorestack.iab.vast.activity.VastActivity"),
                AdFormat.INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.getCreativeId(),
                createPlayerParams(adNetworkParams)
            )
            return AdFeatureManager(config)
        }

        private fun createPlayerParams(adNetworkParams: AdNetworkParams): PlayerParams2 {

            // A registry entry of another type, or no entry at all, gives a null config and so a
            // null poller config below.
            val configEntity = AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdNetworkConfig3

            val configDynamicPoller = configEntity?.dynamicPollerConfig
            // Delays, timeout and multiplier come from the registry's dynamic poller settings, and
            // poller callbacks run on the main dispatcher.
            val pollerConfig = configDynamicPoller?.let {
                PollerConfig(
                    it.initialDelayMS,
                    it.timeoutMS,
                    it.delayMultiplayer,
                    adNetworkParams.scope,
                    callbackDispatcher = Dispatchers.Main,
                    sharedPrefKeyForStats = "javaClassBm_Shared_Pref_key",
                    description = "javaClass"
                )
            }

            return PlayerParams2(
                PlayerParams(
                    AdSdk.BID_MACHINE,
                    AdFormat.INTERSTITIAL,
                    MarkupType2.VAST,
                    adNetworkParams.scope,
                    AdObjectType.BID_MACHINE_INTERSTITIAL_MEDIA_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD,
                    pollerConfig
                )
            )
        }
    }

    init {
        // Runs after the superclass constructor, so the feature manager built by the companion is
        // already in place.
        handleAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return
        // Only the AbstractAdDataExtractor type is checked at runtime, not its type argument. Any
        // other data source leaves the adapter unchanged.
        @Suppress("UNCHECKED_CAST")
        val detector = adNetworkParams.adDataSource as? AbstractAdDataExtractor<Any> ?: return
        val keywords = features?.params?.activityClassNames
        // The activity class names come from the feature manager's params and may be null.
        adAdapter = BidMachineAdWrapper(adView, keywords, AdFormat.INTERSTITIAL, mediatorExtraData, detector, eventDispatcher)
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        // Posted after the superclass has handled the activity, and posted even when the activity
        // is null.
        eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun display(view: Any?) {
        displayAd(view)
    }
}
