package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers

internal class MolocoInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    AbstractAdController(
        adNetworkParams,
        createAdapter(adNetworkParams)
    ) {

    private var adCache: InterstitialData? = null

    init {
        loadCache()
        handleAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdRequest?) {
        if (adView == null || mediatorExtraData == null) return

        val adData: AdWrapperBase<*> = when {
            adSource.isVast -> VastAdData().apply { fetchData(WeakReference(adSource.vastObject)) }
            else -> MolocoFullscreenAdHandler(adCache, AdObjectType.MOLOCO_INTERSTITIAL_DATA)
        }

        adWrapper = AdMarkupTracker(
            adObj = adView,
            adapterNames = featureManager?.lifecycleTracker?.activityNames,
            adFormat = AdFormat.INTERSTITIAL,
            adRequestData = mediatorExtraData,
            adData = adData,
            adEventsTracker = eventsTracker
        )
    }

    override fun onPause() {
        super.onPause()
        loadCache()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        eventsTracker.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    private fun loadCache() {
        adCache = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.MOLOCO, AdFormat.INTERSTITIAL) as? InterstitialData
    }

    override fun bindView(adView: Any?) {
        registerAdView(adView)
    }

    companion object Factory {

        private fun createAdapter(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val abnHandler = AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.coroutineScope,
                AdSdk.MOLOCO,
                listOf(
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity"
                ),
                AdFormat.INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adUnitId,
                buildConfig(adNetworkParams)
            )
            return AdFeatureManager(abnHandler)
        }

        private fun buildConfig(adNetworkParams: AdNetworkParams): ExoPlayerAdapter {
            return ExoPlayerAdapter(
                PlayerParams(
                    AdSdk.MOLOCO,
                    AdFormat.INTERSTITIAL,
                    MarkupType.VAST,
                    adNetworkParams.coroutineScope,
                    AdObjectType.MOLOCO_INTERSTITIAL_EXOPLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    AdObjectType.MOLOCO_INTERSTITIAL_EXOPLAYER.name + "_Pref_Key",
                    PlayerConfigOwner.AD
                )
            )
        }
    }
}
