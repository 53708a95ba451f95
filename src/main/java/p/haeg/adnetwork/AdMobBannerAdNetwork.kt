/*
 * Verifies AdMob banner ads. The constructor builds a feature manager for the banner format, reads
 * the registered banner config, and then starts a session whose adapter wraps the ad together with
 * the params' data source. The verification JSON is the native info passed in, after the adapter's
 * info is set as the session's request listener.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class AdMobBannerAdNetwork(
   adNetworkParams: AdNetworkParams,
) : BaseVerifiedAdapter(adNetworkParams, buildParams(adNetworkParams)) {

   lateinit var config: AdMobBannerConfig

   /**
    * loadConfig runs before the session starts, so config is set before anything else can read it.
    */
   init {
      loadConfig()
      initSessionAndStart(adNetworkParams.ad ?: adNetworkParams.adObject, adNetworkParams.mediatorExtraData, AdType2.NATIVE_BANNER_AD, null)
   }


   companion object {
      fun buildParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
         return AdFeatureManager(
            AdNetworkConfig4(
               adNetworkParams.eventBus,
               adNetworkParams.scope,
               AdSdk.ADMOB,
               listOf(),
               AdFormat.BANNER,
               adNetworkParams.mediatorExtraData.sdk,
               adNetworkParams.mediatorExtraData.placementId,
               null,
            )
         )
      }
   }

   override fun initSession(ad: Any?, mediatorExtraData: AdResponseData?) {
      // Without extra data, no adapter is built for this session.
      if (mediatorExtraData == null) return
      try {
         adAdapter = AdMobBannerWrapper(
            ad,
            mediatorExtraData,
            adNetworkParams.adDataSource as AbstractAdDataExtractor<Any>
         )
      } catch (e: Exception) {
         Logger2.logException(e)
      }
   }

   override fun stop() {
      super.stop()
      // Reloads after stopping so the lateinit field points at the registry's current banner
      // object.
      loadConfig()
   }

   override fun resolveAdObject(ad: Any?): Nothing? {
      return null
   }

   override fun extractAdContent(ad: Any?, adApi: String?): Any? = adNetworkParams.adDataSource?.getData()

   override fun onAdLoaded(ad: Any?) {
      super.onAdLoaded(ad)
   }

   fun loadConfig() {
      // A null result, or one that is not an AdMobBannerConfig, makes this cast throw.
      config = AdSdkRegistry.getInstance().getAdObject(AdSdk.ADMOB, AdFormat.BANNER) as AdMobBannerConfig
   }


   override fun buildVerificationJson(webViewOrNativeInfo: Any): JSONObject? {
      adAdapter?.adapterInfo?.let { verificationSession?.setRequestListener(it) }
      return webViewOrNativeInfo as? JSONObject
   }
}
