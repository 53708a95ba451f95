/*
 * Reports AppLovin as the ad SDK and reads its version from AppLovinSdk.VERSION. The SDK counts as
 * present when its main class can be found.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.applovin.sdk.AppLovinSdk

class AppLovinSdkAdapter : AdapterBase() {

   companion object AppLovinCompanion {
      fun getSdkVersion(): String {
         return AppLovinSdk.VERSION
      }
   }


   override fun getAdSdk(): AdSdk {
      return AdSdk.APPLOVIN
   }

   override fun fetchSdkVersion(): String {
      return getSdkVersion()
   }

   override fun isSdkAvailable(): Boolean {
      return ClassAvailability.isClassAvailable("com.applovin.sdk.AppLovinSdk")
   }
}
