/*
 * Controls Moloco interstitials. The companion builds a feature manager around an
 * AdNetworkConfig4, which is given Moloco's VAST and MRAID activity class names and an
 * ExoPlayer-based player config, and hands it to AbstractAdController. Construction reads the
 * cached InterstitialData from AdSdkRegistry and then handles the initial ad result. When content
 * loads, the adapter picks a VAST extractor if the data source reports VAST, or else a
 * MolocoFullscreenAdHandler over the cache, and wraps it in an AdMarkupTracker. Pausing re-reads
 * the cache, and attaching an activity posts ON_AD_PLAYER_DATA_READY.
 */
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

    /**
     * The registry's current Moloco interstitial object, or null when there is none or it has
     * another type; only the non-VAST extractor reads it.
     */
    private var adCache: InterstitialData? = null

    init {
        // The cache is read first, so it is in place if handling the result reaches
        // onAdContentLoaded.
        loadCache()
        handleAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Both are required; if either is null, adAdapter stays as it was.
        if (adView == null || mediatorExtraData == null) return

        val adSource = adNetworkParams.adDataSource as? MolocoFullscreenAdHandler
        val adData: AbstractAdDataExtractor<Any> = when {
            // The VAST path takes its data from the source handler, not from the cache.
            adSource?.isVast() == true -> VastAdData().apply { fetchData(WeakReference<Any>(adSource.getData())) }
            else -> MolocoFullscreenAdHandler(adCache, AdObjectType.MOLOCO_INTERSTITIAL_DATA)
        }

        adAdapter = AdMarkupTracker(
            adView,
            features?.params?.activityClassNames,
            AdFormat.INTERSTITIAL,
            mediatorExtraData,
            adData,
            eventDispatcher
        )
    }

    override fun pause() {
        super.pause()
        // Re-reading after a pause picks up whatever object the registry holds at that point.
        loadCache()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        // The activity is posted only after the superclass has attached it.
        eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
    }

    private fun loadCache() {
        adCache = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.MOLOCO, AdFormat.INTERSTITIAL) as? InterstitialData
    }

    override fun display(adView: Any?) {
        displayAd(adView)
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
            // Configured for VAST markup with the Default and Main dispatchers; the preference key
            // is "MOLOCO_INTERSTITIAL_EXOPLAYER_Pref_Key".
            return ExoPlayerAdapter(
                PlayerParams(
                    AdSdk.MOLOCO,
                    AdFormat.INTERSTITIAL,
                    MarkupType2.VAST,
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
