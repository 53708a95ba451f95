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

            val configEntity = AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdNetworkConfig3

            val configDynamicPoller = configEntity?.getDynamicPollerConfig()
            val pollerConfig = configDynamicPoller?.let {
                PollerConfig(
                    it.initialDelayMS,
                    it.timeoutMS,
                    it.delayMultiplayer,
                    adNetworkParams.scope,
                    Dispatchers.Main,
                    "javaClassBm_Shared_Pref_key",
                    "javaClass"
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
                    pollerConfig,
                    PlayerConfigOwner.AD
                )
            )
        }
    }

    init {
        prepareAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return
        val detector = getAdNetworkParams().dataExtractor as? AbstractAdDataExtractor ?: return
        val keywords = getAdFeatureManager()?.getConfig()?.getActivityClasses()
        adWrapper = BidMachineAdWrapper<Any>(adView, keywords, AdFormat.INTERSTITIAL, mediatorExtraData, detector, getEventBus())
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        getEventBus().post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun showAd(view: Any?) {
        displayAd(view)
    }
}
