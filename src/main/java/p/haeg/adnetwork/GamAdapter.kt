/*
 * Adapter that identifies the GAM SDK, treats it as present when Google's MobileAds class loads,
 * and reads its version from AdMobNetwork.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

internal class GamAdapter: AdapterBase() {
    override fun fetchSdkVersion(): String {
        return AdMobNetwork.getVersion
    }

    override fun getAdSdk(): AdSdk {
        return sdk
    }

    private val sdk: AdSdk = AdSdk.GAM

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.google.android.gms.ads.MobileAds")
    }

}
