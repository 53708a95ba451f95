package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class AppodealNetwork : BaseSdkInfo() {
    override fun getAdSdk(): AdSdk = AdSdk.APPODEAL

    override fun getSdkVersion(): String {
        return "0"
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isAvailable("com.appodeal.ads.Appodeal")
    }
}
