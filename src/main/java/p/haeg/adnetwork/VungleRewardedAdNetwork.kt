/*
 * Verifies Vungle rewarded ads. The constructor builds a feature manager naming the Vungle
 * activity class, then starts a session around a VungleSession. A rewarded config is held in the
 * companion; it is loaded from the registry when the companion initializes and again after each
 * stop. That config drives a poller that searches the attached activity for a WebView and binds
 * the result to the tracker. The verification JSON is whatever the adapter's data holder holds.
 */
package p.haeg.adnetwork

import android.webkit.WebView

import android.app.Activity
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class VungleRewardedAdNetwork(
   adNetworkParams: AdNetworkParams,
) : BaseVerifiedAdapter(adNetworkParams, buildParams(adNetworkParams)) {


   init {
      initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
   }


   companion object VungleCompanion {
      fun buildParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
         return AdFeatureManager(
            AdNetworkConfig4(
               adNetworkParams.eventBus,
               adNetworkParams.scope,
               AdSdk.VUNGLE,
               listOf("com.vungle.ads.internal.ui.VungleActivity"),
               AdFormat.REWARDED,
               adNetworkParams.mediatorExtraData.mediatorSdk,
               adNetworkParams.mediatorExtraData.placementId,
               null
            )
         )
      }

      /**
       * Shared by all instances through the companion. It is null when the registry has no
       * RewardedConfig5 for Vungle.
       */
      private var instance: RewardedConfig5? = null

      fun storeInstance(config: RewardedConfig5?) {
         instance = config
      }

      init {
         initInstance()
      }

      fun initInstance() {
         val cfg = AdSdkRegistry.getInstance().getAdObject(AdSdk.VUNGLE, AdFormat.REWARDED)
         storeInstance(cfg as? RewardedConfig5)
      }
   }

   override fun attachActivity(activity: Activity?) {
      super.attachActivity(activity)
      // Without a rewarded config, or without a dynamic poller config inside it, no WebView
      // polling starts.
      val rewardedConfig = instance ?: return
      val det = rewardedConfig.dynamicPollerConfig
      if (det != null) {
         val config = PollerConfig(
            det.initialDelayMS,
            det.timeoutMS,
            det.delayMultiplayer,
            adNetworkParams.coroutineScope,
            "VungleRewardedJsonAdNetwork_dmp_pref_key",
            "VungleRewardedJsonAdNetwork"
         )
         AdPoller.start(
            config,
            { ReflectiveSearch.findByClass(WebView::class.java, activity, rewardedConfig.webViewConfig.md) },
            { webViewTracker.bindWebView(it) }
         )
      }
   }


   override fun initSession(ad: Any?, mediatorExtraData: AdResponseData?) {
      // Both the ad and the extra data are required, and either being null leaves no session
      // adapter built.
      ad ?: return
      mediatorExtraData ?: return
      adAdapter = VungleSession(
         ad,
         features?.params?.activityClassNames,
         mediatorExtraData,
         AdFormat.REWARDED,
         adNetworkParams.adDataSource as? VungleAdData ?: VungleAdData(AdFormat.REWARDED).also { adNetworkParams.adDataSource = it },
         eventDispatcher
      )
   }


   override fun onAdDisplayed(ad: Any?) {
      super.onAdDisplayed(ad)
   }

   override fun extractAdContent(ad: Any?, adApi: String?): Any? = ad

   override fun resolveAdObject(ad: Any?): Any? = null


   override fun buildVerificationJson(webViewOrNativeInfo: Any?): JSONObject? {

      return adAdapter?.getDataHolder()?.getData() as? JSONObject
   }

   override fun stop() {
      super.stop()
      // Reloads the shared config after stopping, which changes it for every instance.
      initInstance()
   }

}
