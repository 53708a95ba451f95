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
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                sdkType = AdSdk.BID_MACHINE,
                activityClasses = listOf("com.explorestack.iab.vast.activity.VastActivity"),
                adFormat = AdFormat.INTERSTITIAL,
                adNetworkSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkUnitId = adNetworkParams.mediatorExtraData.getCreativeId(),
                mediaParams = createPlayerParams(adNetworkParams)
            )
            return AdFeatureManager(config)
        }

        private fun createPlayerParams(adNetworkParams: AdNetworkParams): PlayerParams2 {

            val configEntity = AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdNetworkConfig3

            val configDynamicPoller = configEntity?.getDynamicPollerConfig()
            val pollerConfig = configDynamicPoller?.let {
                PollerConfig(
                    initialDelayMS = it.initialDelayMS,
                    timeoutMS = it.timeoutMS,
                    delayMultiplayer = it.delayMultiplayer,
                    logger = adNetworkParams.scope,
                    dispatcherDefault = Dispatchers.Main,
                    sharedPrefKey = "javaClassBm_Shared_Pref_key",
                    methodName = "javaClass"
                )
            }

            return PlayerParams2(
                PlayerParams(
                    sdkType = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.INTERSTITIAL,
                    markupType = MarkupType2.VAST,
                    logger = adNetworkParams.scope,
                    objectSelectorType = AdObjectType.BID_MACHINE_INTERSTITIAL_MEDIA_PLAYER,
                    dispatcherDefault = Dispatchers.Default,
                    dispatcherMain = Dispatchers.Main,
                    methodName = null,
                    pollerConfig = pollerConfig,
                    sdkPlayerConfigOwner = PlayerConfigOwner.AD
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
