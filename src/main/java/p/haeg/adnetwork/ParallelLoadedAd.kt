/*
 * Verifies a Prebid interstitial that carries VAST video. Its feature config pairs the Prebid
 * interstitial format with an ExoPlayer adapter for VAST playback. Construction loads the Prebid
 * interstitial config and then hands the ad view to handleAdResult, and onAdContentLoaded wraps
 * the bid data in a NativeAdBuilder. On display it reports the ad and, when the Prebid
 * InterstitialVideo class exists and the config has a dialog section, searches the displayed view
 * for that video. The config is reloaded on every pause, and the interstitial helper is released
 * along with the other resources.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

internal class ParallelLoadedAd(adNetworkParams: AdNetworkParams) :
    AbstractAdController(adNetworkParams, createAdNetworkConfig(adNetworkParams)) {

    private val interstitialHelper = InterstitialHelper(adNetworkParams)

    /**
     * Null only until loadInterstitialConfig first runs, because its cast yields a non-null value
     * or throws. While the config is null, the display handler skips the video search.
     */
    private var interstitialConfig: PrebidAdNetworkInterstitialConfig? = null

    init {
        // The config is loaded first, so interstitialConfig is set before the ad is handled.
        loadInterstitialConfig()
        handleAdResult(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(
        adView: Any?,
        mediatorExtraData: AdResponseData?,
    ) {
        // The raw ad view becomes the bid origin data. The metaDataExtractor must be a
        // PrebidMetaDataExtractor, or the cast throws.
        val bidReceivedData = PrebidBidderData(adView)
        adWrapper = NativeAdBuilder(
            originData = bidReceivedData,
            includedMetadata = features?.getParams()?.getExternalKeysForDetection(),
            markup = getAdNetworkParams().metaDataExtractor as PrebidMetaDataExtractor,
            inAppData = mediatorExtraData,
            adType = AdType2.INTERSTITIAL_VAST,
            eventDispatcher = getEventDispatcher(),
        )
    }

    override fun attachActivity(activity: Activity?) {
    }

    override fun onPause() {
        super<AbstractAdController>.onPause()
        // The Prebid interstitial config is fetched again after each pause, and later displays
        // read whatever it holds then.
        loadInterstitialConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun loadInterstitialConfig() {
        interstitialConfig = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.PREBID, AdFormat.INTERSTITIAL) as PrebidAdNetworkInterstitialConfig
    }

    override fun onAdDisplayed(view: Any?) {
        // The display is reported for the mediator's ad view, while the posted event carries the
        // view passed to this method.
        notifyDisplayed(getAdNetworkParams().mediatorExtraData.adView)
        getEventDispatcher().post(AdEventType.ON_AD_DISPLAYED, view)
        when {
            // This class check guards the InterstitialVideo class literal, so apps without that
            // Prebid rendering class skip the search altogether.
            ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo") -> {
                interstitialConfig?.getDialogConfig()?.let { dialogConfig ->
                    ReflectiveSearch.findInstanceAsync(
                        objectType = AdObjectType.PREBID_INTERSTITIAL_VAST_DIALOG,
                        searchClass = InterstitialVideo::class.java,
                        searchFrom = view,
                        requestCode = dialogConfig.vastMD,
                    ) { foundVideo ->
                        foundVideo?.let {
                            // A null search result posts nothing. A found video is posted first as
                            // player data and then as the dialog display.
                            getEventDispatcher().post(AdEventType.ON_AD_PLAYER_DATA_READY, foundVideo)
                            getEventDispatcher().post(AdEventType.ON_AD_DIALOG_DISPLAYED, foundVideo)
                        }
                    }
                }
            }
        }
    }


    override fun releaseResources() {
        super<AbstractAdController>.releaseResources()
        // The interstitial helper is released after the base controller has freed its own
        // resources.
        refreshHelper()
    }

    private fun refreshHelper() {
        interstitialHelper.release()
    }

    companion object {

        /**
         * Along with the Prebid interstitial settings, passes an ExoPlayerAdapter as the mediation
         * ad object, set up for Prebid, interstitial format, VAST markup and the
         * PREBID_INTERSTITIAL_VAST_EXOPLAYER object type.
         */
        private fun createAdNetworkConfig(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4(
                    sdkAdapterInfo = adNetworkParams.eventDispatcher,
                    sdkClassAvailabilityResolver = adNetworkParams.coroutineScope,
                    adNetworkSdkType = AdSdk.PREBID,
                    externalKeysForDetection = emptyList(),
                    adFormat = AdFormat.INTERSTITIAL,
                    networkSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    networkFormat = adNetworkParams.mediatorExtraData.creativeId,
                    mediationViaAdObject = ExoPlayerAdapter(
                        PlayerParams(
                            networkSdk = AdSdk.PREBID,
                            adFormat = AdFormat.INTERSTITIAL,
                            playerMarkup = MarkupType2.VAST,
                            classAvailabilityResolver = adNetworkParams.coroutineScope,
                            adObjectType = AdObjectType.PREBID_INTERSTITIAL_VAST_EXOPLAYER,
                        ),
                    )
                )
            )
        }
    }
}
