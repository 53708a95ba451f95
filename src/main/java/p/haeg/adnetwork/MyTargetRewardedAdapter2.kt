/*
 * Sets up verification for MyTarget rewarded ads with JSON markup. A companion-wide
 * RewardedJsonConfig is fetched from the registry when the companion is first initialized, and
 * again on every stop. Each new session wraps that config in a MyTargetAdData, which becomes both
 * the params' data source and the data holder of a MyTargetAdWrapper. The player adapter is picked
 * by the installed MyTarget SDK version, and the player-ready event is posted only for video
 * creatives.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class MyTargetRewardedAdapter2(
    adNetworkParams: AdNetworkParams
) : BaseVerifiedAdapter(
    adNetworkParams,
    createAdapterConfig(adNetworkParams)
) {

    init {
        initSessionAndStart(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData, null, null
        )
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        if (activity == null) {
            return
        }
        // Stops when there is no adapter, when its data holder is not MyTargetAdData, or when the
        // ad type is null. Only AdType2.VIDEO posts ON_AD_PLAYER_DATA_READY.
        val creativeType = (adAdapter?.dataHolder as? MyTargetAdData)?.getAdType() ?: return
        if (creativeType == AdType2.VIDEO) {
            eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        }
    }

    override fun buildVerificationJson(data: Any?): JSONObject? {
        // Ignores data and returns the holder's payload only when it is a JSONObject; otherwise it
        // returns null.
        return adAdapter?.dataHolder?.getData() as? JSONObject
    }

    override fun stop() {
        super.stop()
        loadConfig()
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        if (adView == null) return
        if (mediatorExtraData == null) return

        // Uses whatever config the companion holds at this moment, so a reload triggered by stop
        // affects only sessions created afterwards. The cast below reads back this same object.
        adNetworkParams.adDataSource = MyTargetAdData(AdFormat.REWARDED, config)
        val activityClassNames = features?.params?.activityClassNames
        adAdapter = MyTargetAdWrapper(
            adView,
            activityClassNames,
            AdFormat.REWARDED,
            mediatorExtraData,
            adNetworkParams.adDataSource as MyTargetAdData,
            eventDispatcher
        )
    }

    override fun extractAdContent(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun resolveAdObject(adView: Any?): Any? {
        return null
    }

    override fun display(adView: Any?) {
        displayAd(adView)
    }

    companion object MyTargetRewardedAdapterCreator {

        /**
         * Shared by every instance; null when the registry object is missing or is not a
         * RewardedJsonConfig.
         */
        var config: RewardedJsonConfig? = null

        init {
            loadConfig()
        }

        /**
         * Called inside the superclass constructor arguments. The chosen player adapter is passed
         * as null if it is not an AdLoader.
         */
        fun createAdapterConfig(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.MYTARGET,
                    listOf("com.my.target.common.MyTargetActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    buildPlayerAdapter(adNetworkParams) as? AdLoader,
                )
            )
        }

        fun loadConfig() {
            config = AdSdkRegistry.getInstance().getAdObject(
                AdSdk.MYTARGET,
                AdFormat.REWARDED
            ) as? RewardedJsonConfig
        }

        // Older SDK versions (or an unknown version) use the media player variant
        private fun buildPlayerAdapter(adNetworkParams: AdNetworkParams): Any? {
            val info =
                DefaultHolder.getAdapters()[AdSdk.MYTARGET]
            return when {
                // A null adapter entry makes the let yield null, and null != false is true.
                // Otherwise a negative compareVersions result against 5.21.0 selects the media
                // player muter, and a result of zero or above selects the ExoPlayer controller.
                info?.let { compareVersions(it.version, "5.21.0") < 0 } != false ->
                    MediaPlayerRewardedMuter(
                        config,
                        createPlayerParams(
                            adNetworkParams,
                            AdObjectType.MYTARGET_REWARDED_JSON_MEDIA_PLAYER
                        )
                    )

                else ->
                    ExoPlayerMuteController(
                        createPlayerParams(
                            adNetworkParams,
                            AdObjectType.MYTARGET_REWARDED_JSON_EXO_PLAYER
                        )
                    )
            }
        }

        private fun createPlayerParams(
            adNetworkParams: AdNetworkParams,
            reflectionId: AdObjectType
        ): PlayerParams {
            return PlayerParams(
                AdSdk.MYTARGET,
                AdFormat.REWARDED,
                MarkupType2.JSON,
                adNetworkParams.scope,
                reflectionId,
                Dispatchers.Default,
                Dispatchers.Main,
                "dj",
                PlayerConfigOwner.AD
            )
        }

    }
}
