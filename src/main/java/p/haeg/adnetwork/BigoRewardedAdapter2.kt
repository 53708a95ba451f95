/*
 * Sets up the ad controller for BIGO_ADS rewarded ads, which play VAST media and run in one of two
 * listed activity classes. The companion builds the feature manager before the superclass runs.
 * The init block then loads the rewarded config from the SDK registry and passes the ad to
 * handleAdResult. That config, held in bigoConfig, is needed to build the RewardedMediatorAdapter
 * for loaded content and supplies the value used when a display is tracked. pause reloads it.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class BigoRewardedAdapter2(
    adNetworkParams: AdNetworkParams
) : AbstractAdController(
    adNetworkParams,
    createAdData(adNetworkParams)
) {
    companion object {
        private fun getActivityClasses(): List<String> {
            return listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity"
            )
        }

        private fun createAdData(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val config = AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.BIGO_ADS,
                getActivityClasses(),
                AdFormat.REWARDED,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                createRewardedParams(adNetworkParams)
            )
            return AdFeatureManager(config)
        }

        private fun createRewardedParams(adNetworkParams: AdNetworkParams): BigoMediaViewHandler {
            return BigoMediaViewHandler(
                PlayerParams(
                    AdSdk.BIGO_ADS,
                    AdFormat.REWARDED,
                    MarkupType2.VAST,
                    adNetworkParams.scope,
                    AdObjectType.BIGO_REWARDED_MEDIA,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    AdObjectType.BIGO_REWARDED_MEDIA.name,
                    PlayerConfigOwner.AD
                )
            )

        }
    }

    /**
     * Set in loadConfig. Because this property is declared before the init block, its null
     * initializer runs first, so the loaded value is not overwritten.
     */
    private var bigoConfig: RewardedJsonData? = null

    init {
        loadConfig()
        // Uses params.ad, and falls back to adObject when ad is null.
        handleAdResult(adNetworkParams.ad ?: adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return
        // While the config is null, no adapter is built and the call returns quietly.
        bigoConfig?.let {
            val keywords = features?.params?.activityClassNames
            adAdapter = RewardedMediatorAdapter(
                adView,
                keywords,
                AdFormat.REWARDED,
                mediatorExtraData,
                BigoRewardedAdapter3(
                    AdFormat.REWARDED,
                    it,
                    AdObjectType.BIGO_REWARDED_DATA
                ),
                eventDispatcher
            )
        }
    }


    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        // Tracking runs after the player-data event is posted, and a null activity skips it.
        trackDisplayed(activity)
    }

    fun trackDisplayed(from : Any?) {
        // Only a non-null source is tracked. The display is reported with this class and the name
        // onAdDisplayed.
        from ?: return
        trackers.track(
            DisplayEvent(
                adNetworkParams.scope,
                AdObjectType.BIGO_REWARDED_WV,
                from,
                // Falls back to 13 when the config has no md value
                bigoConfig?.webViewDetails?.md ?: 13,
                blockingEngine,
                BigoRewardedAdapter2::class.java,
                "onAdDisplayed"
            )
        )
    }

    override fun getVerificationStatus(): VerificationStatus {
        // Always DO_NOT_WAIT, whatever the ad or config.
        return VerificationStatus.DO_NOT_WAIT
    }

    fun loadConfig() {
        // This is not a safe cast, so the registry must hold RewardedJsonData for this SDK and
        // format, or the call throws.
        bigoConfig =
            AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.BIGO_ADS, AdFormat.REWARDED) as RewardedJsonData
    }

    override fun pause() {
        super.pause()
        // Reloads the config after the superclass pause, so later tracking and content loading use
        // the registry's current entry.
        loadConfig()
    }

    override fun display(view: Any?) {
        displayAd(view)
    }
}
