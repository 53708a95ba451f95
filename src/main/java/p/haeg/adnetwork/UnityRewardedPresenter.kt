/*
 * Presents a Unity rewarded ad. The companion builds the feature manager with two Unity
 * full-screen class names and a VAST player handler, and init handles the ad result during
 * construction. When content loads, a UnityAdWrapper is built from the view, those class names and
 * the data source. Attaching an activity or a view tracks a display event.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class UnityRewardedPresenter(
    adNetworkParams: AdNetworkParams,
): AbstractAdController(
    adNetworkParams,
    createPlayer(adNetworkParams)
) {
    companion object {
        private fun createPlayer(adNetworkParams: AdNetworkParams) = AdFeatureManager(
            AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.UNITY,
                listOf(
                    "com.unity3d.services.ads.adunit.AdUnitActivity",
                    "com.unity3d.ads.adplayer.FullScreenWebViewDisplay",
                ),
                AdFormat.REWARDED,
                adNetworkParams.mediatorExtraData.sdk,
                adNetworkParams.mediatorExtraData.placementId,
                createWrapperFlow(adNetworkParams),
            )
        )

        /**
         * The player handler gets VAST markup, an uncacheable object type, the Default and Main
         * dispatchers, and the ad as player config owner.
         */
        private fun createWrapperFlow(adNetworkParams: AdNetworkParams) = UnityVideoPlayerHandler(
            PlayerParams(
                AdSdk.UNITY,
                AdFormat.REWARDED,
                MarkupType2.VAST,
                adNetworkParams.scope,
                AdObjectType.UNCACHEABLE,
                Dispatchers.Default,
                Dispatchers.Main,
                null,
                PlayerConfigOwner.AD,
                null,
            )
        )
    }

    init {
        // Runs during construction, after the base class has been given the player.
        handleAdResult(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        // The wrapper is built only when the view, the response data and an extractor-typed data
        // source are all present; otherwise adAdapter keeps its previous value.
        adView ?: return
        mediatorExtraData ?: return
        @Suppress("UNCHECKED_CAST")
        val adWrapper = adNetworkParams.adDataSource as? AbstractAdDataExtractor<Any> ?: return
        adAdapter = UnityAdWrapper(
            adView,
            features?.params?.activityClassNames,
            mediatorExtraData,
            adWrapper,
            eventDispatcher,
            adNetworkParams.isFullscreen
        )
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)

        // The player-data-ready event is posted with the activity before the display is tracked.
        eventDispatcher.post(
            AdEventType.ON_AD_PLAYER_DATA_READY,
            activity
        )

        notifyAdDisplayed(activity)
    }

    fun notifyAdDisplayed(from: Any?) {
        // A null source tracks nothing; for example, attachActivity(null) still posts the event
        // but records no display.
        from ?: return

        // The display event uses an uncacheable object type and a zero value, and names this class
        // and "onAdDisplayed" as its origin.
        trackers.track(
            DisplayEvent(
                adNetworkParams.scope,
                AdObjectType.UNCACHEABLE,
                from,
                0,
                blockingEngine,
                this::class.java,
                "onAdDisplayed"
            )
        )
    }

    /**
     * A view attachment is counted as a display through the same path as an activity.
     */
    fun onViewAttached(view: Any?) {
        notifyAdDisplayed(view)
    }
}
