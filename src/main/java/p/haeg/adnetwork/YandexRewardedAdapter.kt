package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class YandexRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseVerifiedAdapter(adNetworkParams, createMetaDataHolder(adNetworkParams)) {

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        activity ?: return
        eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    init {
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    companion object {

        private var listener: RewardedConfig2? = null

        init {
            fetchListener()
        }

        private fun setListener(value: RewardedConfig2?) {
            listener = value
        }

        private fun fetchListener() {
            val adapter = AdSdkRegistry.getInstance().getAdObject(
                AdSdk.YANDEX,
                AdFormat.REWARDED
            )
            setListener(adapter as? RewardedConfig2)
        }

        private fun createPlayer(adNetworkParams: AdNetworkParams): PlayerViewAdapter {
            return PlayerViewAdapter(
                PlayerParams(
                    AdSdk.YANDEX,
                    AdFormat.REWARDED,
                    MarkupType.JSON,
                    adNetworkParams.scope,
                    AdObjectType.YANDEX_REWARDED_AUDIO_TRACK,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    AdObjectType.YANDEX_REWARDED_AUDIO_TRACK.name,
                    PlayerConfigOwner.AD
                )
            )
        }

        fun createMetaDataHolder(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.YANDEX,
                    listOf("com.yandex.mobile.ads.common.AdActivity"),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    createPlayer(adNetworkParams)
                )
            )
        }
    }

    override fun buildVerificationJson(data: Any): JSONObject? {
        return adAdapter?.dataHolder?.getData() as? JSONObject
    }

    override val isAdNetworkDiagnosingOnlyOnDisplay: VerificationStatus
        get() = VerificationStatus.DO_NOT_WAIT

    override fun finishVerification() {
        super.finishVerification()
        fetchListener()
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return
        adAdapter = YandexAdNetworkAdapter(
            adView,
            featureManager?.params?.activityClassNames,
            AdFormat.REWARDED,
            mediatorExtraData,
            adResult.dataSource as AdMetaDataExtractor<Any>,
            eventBus
        )
    }

    override fun extractAdContent(adView: Any?, adContent: String?): Any? {
        return adView
    }

    override fun resolveAdObject(adView: Any?): Any? {
        return null
    }

    override fun onAdDisplayed(adView: Any?) {
        collectResult(adView)
    }
}
