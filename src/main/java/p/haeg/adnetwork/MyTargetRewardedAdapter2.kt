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
            adNetworkParams.mediatorExtraData, null
        )
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        if (activity == null) {
            return
        }
        val creativeType = (adAdapter?.dataHolder as? MyTargetMetaDataExtractor)?.creativeType ?: return
        if (creativeType == AdType2.VIDEO) {
            eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        }
    }

    override fun getConfigForVerification(data: Any): JSONObject? {
        return adAdapter?.dataHolder?.data as? JSONObject
    }

    override fun onVerificationFinished() {
        super.onVerificationFinished()
        loadConfig()
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        if (adView == null) return
        if (mediatorExtraData == null) return

        adNetworkParams.dataSource = MyTargetMetaDataExtractor(AdFormat.REWARDED, config)
        val activityClassNames = adFeatureManager?.params?.activityClassNames
        adAdapter = MyTargetAdWrapper(
            adView,
            activityClassNames,
            AdFormat.REWARDED,
            mediatorExtraData,
            adNetworkParams.dataSource as MyTargetMetaDataExtractor,
            eventBus
        )
    }

    override fun handleBidResponse(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun processAdObject(adView: Any?): Any? {
        return null
    }

    override fun showAd(adView: Any?) {
        loadAd(adView)
    }

    companion object MyTargetRewardedAdapterCreator {

        var config: RewardedJsonConfig? = null

        init {
            loadConfig()
        }

        fun createAdapterConfig(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                adNetworkConfig =
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.MYTARGET,
                    listOf("com.my.target.common.MyTargetActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    buildPlayerAdapter(adNetworkParams) as? PlayerAdapter,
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
                DefaultHolder.adapters[AdSdk.MYTARGET] as AdapterBase?
            return when {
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
                playerConfigOwner = PlayerConfigOwner.AD
            )
        }

    }
}
