/*
 * Verifies MyTarget interstitials shown through a mediator. The companion helper builds the
 * feature manager passed to the base class from a MyTarget interstitial adapter held in the
 * registry. That registry lookup is refreshed each time a verifier stops, so the next verifier
 * picks up the current instance. Construction starts the session straight away, and initSession
 * wraps the ad view together with the MyTarget ad data from the params, which the other overrides
 * then read through the wrapper.
 */
package p.haeg.adnetwork

import android.app.Activity

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

import kotlinx.coroutines.Dispatchers

import org.json.JSONObject

/**
 * The helper runs while the superclass arguments are evaluated, before the init block, so the
 * request uses whatever shared instance the helper holds at that moment.
 */
internal class MyTargetInterstitialVerifier(
    adNetworkParams: AdNetworkParams
) : BaseVerifiedAdapter(
    adNetworkParams,
    helper.createAdHandler(adNetworkParams)
) {

    init {
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        // The player-data event is posted only for a non-null activity, and only when the wrapped
        // data reports a video ad.
        if (activity != null && (adAdapter?.dataHolder as? MyTargetAdData)?.getAdType() == AdType2.VIDEO) {
            eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        }
    }

    override fun buildVerificationJson(data: Any): JSONObject? {
        // The data argument is ignored. The JSON comes from the wrapper's data holder, and
        // anything that is not a JSONObject gives null.
        return adAdapter?.dataHolder?.getData() as? JSONObject
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Nothing is wrapped unless both the view and the mediator data are present.
        adView ?: return
        mediatorExtraData ?: return
        // The params' data source must be MyTargetAdData, since the hard cast throws otherwise.
        adAdapter =
            MyTargetAdWrapper(
                adView,
                features?.params?.activityClassNames,
                AdFormat.INTERSTITIAL,
                mediatorExtraData,
                adNetworkParams.adDataSource as MyTargetAdData,
                eventDispatcher
            )
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
    }

    override fun extractAdContent(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun resolveAdObject(view: Any?): Any? {
        return null
    }

    override fun stop() {
        super.stop()
        // reload the shared instance for the next ad
        helper.loadSharedInstance()
    }

    private class MyTargetHelper {
        /**
         * Filled from the registry once, when the companion is first used, and replaced on each
         * stop. It is null when the registry object is not a MyTargetAdapter.
         */
        var sharedInstance: MyTargetAdapter? =
            AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as? MyTargetAdapter

        fun loadSharedInstance() {
            sharedInstance =
                AdSdkRegistry.getInstance()
                    .getAdObject(AdSdk.MYTARGET, AdFormat.INTERSTITIAL) as? MyTargetAdapter
        }

        /**
         * Requests JSON markup for the AD config owner, marked uncacheable, and passes the Default
         * and Main dispatchers along with the params' coroutine scope.
         */
        fun createAdRequest(adNetworkParams: AdNetworkParams): AdRequestConfig {
            return AdRequestConfig(
                sharedInstance,
                PlayerParams(
                    AdSdk.MYTARGET,
                    AdFormat.INTERSTITIAL,
                    MarkupType2.JSON,
                    adNetworkParams.coroutineScope,
                    AdObjectType.UNCACHEABLE,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }

        /**
         * MyTargetActivity is the only activity class listed for this interstitial.
         */
        fun createAdHandler(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.MYTARGET,
                    listOf("com.my.target.common.MyTargetActivity"),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    createAdRequest(adNetworkParams)
                )
            )
        }
    }

    companion object {
        private val helper = MyTargetHelper()
    }
}
