/*
 * Identifies the Appodeal SDK to the adapter base, counting it present when its main class is
 * found.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class AppodealNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.APPODEAL

    override fun fetchSdkVersion(): String {
        return "0"
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.appodeal.ads.Appodeal")
    }
}
