package p.haeg.adnetwork

import p.haeg.w.ContentExtractor

import com.appharbr.sdk.adapter.AdapterMismatchListener
import com.appharbr.sdk.configuration.model.AdapterStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import org.json.JSONArray
import org.json.JSONObject
import java.util.TreeMap

internal object  DefaultHolder {

   private var supportedVersionConfig: JSONObject? = null
   private var enabledNetworksConfig: JSONObject? = null

   private val adapters = TreeMap<AdSdk, AdapterBase>()
   private var mismatchListener: AdapterMismatchListener? = null

   fun isEnabled(name: AdSdk): Boolean = enabledNetworksConfig?.optBoolean(name.lowerCaseName, false) ?: false

   @Synchronized
   fun initialize(
      supportedAdNetworkVersionConfig: JSONObject?,
      enabledAdNetworksConfig: JSONObject?,
      needToPrint: Boolean,
   ): Boolean {
      clearAdapters()
      this.supportedVersionConfig = supportedAdNetworkVersionConfig
      this.enabledNetworksConfig = enabledAdNetworksConfig
      registerAdapters()
      collectVersions()
      if (needToPrint && isDebugMode() && !isDirectMediation()) {
         ConfigLogger.printAdapters(adapters)
      }
      return true
   }

   fun getSupportedVersions(adNetwork: AdSdk): JSONArray? {
      return supportedVersionConfig?.optJSONArray(adNetwork.lowerCaseName)
   }

   fun getAdapters() = adapters

   fun clearAdapters() {
      mismatchListener = null
      supportedVersionConfig = null
      adapters.clear()
   }


   fun registerAdapters() {
      val configList = listOf(
         AdColonyNetworkInfo(),
         AdMobNetwork(),
         ChartboostNetwork(),
         CriteoNetwork(),
         AppLovinSdkAdapter(),
         AppodealNetwork(),
         DTExchangeNetwork(),
         FyberNetwork(),
         HyprMxNetwork(),
         InneractiveNetwork(),
         GamAdapter(),
         GraviteAdapter(),
         InMobiNetwork(),
         IronSourceAdapterInfo(),
         KidozNetwork(),
         FacebookSdkInfo(),
         MintegralAdapter(),
         MolocoAdapter(),
         MyTargetNetwork(),
         NimbusAdapterInfo(),
         PangleSdkInfo(),
         LiftoffNetwork(),
         MaioNetwork(),
         VungleAdNetwork(),
         SmaatoNetwork(),
         TapjoyNetwork()
      ).filter {
         it.isSupported()
      }

      configList.forEach { config ->
         runCatchingLogged {
            getAdapters()[config.getAdSdk()] = config
         }
      }
   }

   fun collectVersions() {
      runCatchingLogged {
         adapters.forEach {
            runCatchingLogged {
               it.value.version
            }
         }
      }
   }

   fun getAdapterVersion(name: AdSdk): String {
      return adapters[name]?.version ?: "0.0.0"
   }

   fun isDebugMode(): Boolean {
      return AppHarbrManager.getConfiguration()?.getSdkDebug()?.isDebug == true
   }

   fun getAdapterStatus(name: AdSdk): AdapterStatus? {
      return adapters[name]?.status
   }

   fun isDirectMediation(): Boolean {
      return AppHarbr.useAsDirectMediation()?.isMediationIntegrated == true
   }

   fun notifyVersionMismatches() {
      if (mismatchListener != null) {
         val mismatches = adapters.filter { it.value.status == AdapterStatus.VERSION_MISMATCH }

         val additional = mismatches.mapValues {
            AdapterMismatchInfo(
               it.key,
               it.value.version,
               "2.23.0",
               it.value.sdkVersionRange
            )
         }


         mismatchListener?.onAdapterMismatchDone(additional)
      }

   }

   fun getVersionField(nameClass: Class<*>, fieldNameOfVersion: String): String {
      return ContentExtractor.readStaticField(nameClass, fieldNameOfVersion) ?: "0.0.0"
   }

   fun setMismatchListener(adapterMismatchListener: AdapterMismatchListener) {
      mismatchListener = adapterMismatchListener
      notifyVersionMismatches()
   }
}
