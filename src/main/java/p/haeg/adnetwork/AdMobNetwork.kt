package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.google.android.gms.ads.MobileAds

class AdMobNetwork : BaseSdkInfo() {
    override val adSdk: AdSdk = AdSdk.ADMOB
    override val fetchSdkVersion: String
        get() = getVersion
    override val isSdkAvailable: Boolean
        get() = Utilities.isClassPresent("com.google.android.gms.ads.MobileAds")

    companion object {
        val getVersion: String
            get() = run {
                if (Utilities.hasClass("com.google.android.gms.ads.VersionInfo")) {
                    MobileAds.getVersion().toString()
                } else {
                    "23.6.0"
                }
            }
    }
}
