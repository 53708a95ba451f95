package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class VungleRewardedAdNetwork(
   adNetworkParams: AdNetworkParams,
) : BaseVerifiedAdapter(adNetworkParams, buildParams(adNetworkParams)) {


   init {
      initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData)
   }


   companion object VungleCompanion {
      fun buildParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
         return AdFeatureManager(
            AdNetworkConfig(
               adNetworkParams.eventBus,
               adNetworkParams.scope,
               AdSdk.VUNGLE,
               listOf("com.vungle.ads.internal.ui.VungleActivity"),
               AdFormat.REWARDED,
               adNetworkParams.mediatorExtraData.mediatorSdk,
               adNetworkParams.mediatorExtraData.placementId,
            )
         )
      }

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
      val rewardedConfig = instance ?: return
      val det = rewardedConfig.getPollerDetails()
      if (det != null) {
         val config = PollerConfig(
            initialDelayMS = det.initialDelayMS,
            timeoutMS = det.timeoutMS,
            delayMS = det.delayMultiplayer,
            scope = mediatorAdapter.coroutineScope,
            storageKey = "VungleRewardedJsonAdNetwork_dmp_pref_key",
            debugClassName = "VungleRewardedJsonAdNetwork"
         )
         AdPoller.poller.start(
            config = config,
            debugSource = { activity.getWebView() },
            adViewSession = { webViewTracker.bindWebView(it) }
         )
      }
   }


   override fun initSession(ad: Any?, mediatorExtraData: AdRequest?) {
      ad ?: return
      mediatorExtraData ?: return
      adAdapter = VungleSession(
         ad = ad,
         requiredMethods = sdkIdentifierData?.params?.packageNames,
         adSystem = mediatorExtraData,
         adFormat = AdFormat.REWARDED,
         persistentData = metaDataSource.getCreativeId() as VungleAdData,
         eventBus = eventBus
      )
   }


   override fun onAdDisplayed(ad: Any?) {
      reportDisplayed(ad)
   }

   override fun extractAdContent(ad: Any?, adApi: String?): Any? = ad

   override fun resolveAdObject(ad: Any?): Any? = null


   override fun buildVerificationJson(webViewOrNativeInfo: Any): JSONObject? {

      return adAdapter?.getDataHolder()?.getData() as? JSONObject
   }

   override fun finishVerification() {
      super.finishVerification()
      initInstance()
   }

}
