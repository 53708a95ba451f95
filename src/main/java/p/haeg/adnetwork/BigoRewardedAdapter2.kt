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
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                sdkType = AdSdk.BIGO_ADS,
                activityClasses = getActivityClasses(),
                adFormat = AdFormat.REWARDED,
                adNetworkSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkUnitId = adNetworkParams.mediatorExtraData.getCreativeId(),
                mediaParams = createRewardedParams(adNetworkParams)
            )
            return AdFeatureManager(config)
        }

        private fun createRewardedParams(adNetworkParams: AdNetworkParams): BigoMediaViewHandler {
            return BigoMediaViewHandler(
                PlayerParams(
                    sdkType = AdSdk.BIGO_ADS,
                    adFormat = AdFormat.REWARDED,
                    markupType = MarkupType2.VAST,
                    logger = adNetworkParams.scope,
                    objectSelectorType = AdObjectType.BIGO_REWARDED_MEDIA,
                    dispatcherDefault = Dispatchers.Default,
                    dispatcherMain = Dispatchers.Main,
                    methodName = AdObjectType.BIGO_REWARDED_MEDIA.name,
                    sdkPlayerConfigOwner = PlayerConfigOwner.AD
                )
            )

        }
    }

    private var bigoConfig: RewardedJsonData? = null

    init {
        loadConfig()
        prepareAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return
        bigoConfig?.let {
            val keywords = getAdFeatureManager()
                ?.getConfig()
                ?.getActivityClasses()
            adWrapper = RewardedMediatorAdapter(
                adView,
                keywords,
                format = AdFormat.REWARDED,
                mediatorExtraData,
                BigoRewardedAdapter3(
                    AdFormat.REWARDED,
                    it,
                    AdObjectType.BIGO_REWARDED_DATA
                ),
                getEventBus()
            )
        }
    }


    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        getEventBus().post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        trackDisplayed(activity)
    }

    fun trackDisplayed(from : Any?) {
        from ?: return
        getDisplayTracker().track(
            DisplayEvent(
                getAdNetworkParams().scope,
                AdObjectType.BIGO_REWARDED_WV,
                from,
                // Falls back to 13 when the config has no md value
                bigoConfig?.getGenericConfig()?.md ?: 13,
                jsWrapperFlow,
                BigoRewardedAdapter2::class.java,
                "onAdDisplayed"
            )
        )
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    fun loadConfig() {
        bigoConfig =
            AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.BIGO_ADS, AdFormat.REWARDED) as RewardedJsonData
    }

    override fun onPause() {
        super.onPause()
        loadConfig()
    }

    override fun showAd(view: Any?) {
        displayAd(view)
    }
}
