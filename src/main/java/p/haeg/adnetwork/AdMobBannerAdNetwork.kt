package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class AdMobBannerAdNetwork(
   adNetworkParams: AdNetworkParams,
) : BaseVerifiedAdapter(adNetworkParams, buildParams(adNetworkParams)) {

   lateinit var config: AdMobBannerConfig

   init {
      loadConfig()
      initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData)
   }


   companion object {
      fun buildParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
         return AdFeatureManager(
            AdNetworkConfig(
               adNetworkParams.eventBus,
               adNetworkParams.scope,
               AdSdk.ADMOB,
               listOf(),
               AdFormat.BANNER,
               adNetworkParams.mediatorExtraData.sdk,
               adNetworkParams.mediatorExtraData.placementId,
            )
         )
      }
   }

   override fun initSession(ad: Any?, mediatorExtraData: AdRequest?) {
      if (mediatorExtraData == null) return
      try {
         adAdapter = AdMobSession(
            ad = ad,
            adSystem = mediatorExtraData,
            creativeIdExtractor = mediatorAdapter.getCreativeId() as AbstractAdDataExtractor<Any>
         )
      } catch (e: Exception) {
         Logger2.logException(e)
      }
   }

   override fun finishVerification() {
      super.finishVerification()
      loadConfig()
   }

   override fun resolveAdObject(ad: Any?): Nothing? {
      return null
   }

   override fun extractAdContent(ad: Any?, adApi: String?): Any? = mediatorAdapter.getCreativeId()?.getData()

   override fun onAdLoaded(ad: Any?) {
      loaded = true
      super.onAdLoaded(ad)
   }

   fun loadConfig() {
      config = AdSdkRegistry.getInstance().getAdObject(AdSdk.ADMOB, AdFormat.BANNER) as AdMobBannerConfig
   }


   override fun buildVerificationJson(webViewOrNativeInfo: Any): JSONObject? {
      adAdapter?.adType?.let { webAdImpression?.setRequestListener(it) }
      return adAdapter?.getDataHolder()?.getData() as? JSONObject
   }
}
