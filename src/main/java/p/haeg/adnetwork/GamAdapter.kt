package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

internal class GamAdapter: BaseSdkInfo() {
    override fun fetchSdkVersion(): String {
        return AdMobNetwork.getAdSdk()
    }

    override fun getAdSdk(): AdSdk? {
        return sdk
    }

    private val sdk: AdSdk? = AdSdk.GAM

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isSdkPresent("com.google.android.gms.ads.MobileAds")
    }

}
