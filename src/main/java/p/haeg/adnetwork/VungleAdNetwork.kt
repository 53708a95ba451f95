package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.vungle.ads.BuildConfig

internal class VungleAdNetwork : BaseSdkInfo() {
    override val adSdk: AdSdk = AdSdk.VUNGLE
    override fun fetchSdkVersion(): String? {
        return ReflectionHelper.getVersionField(
            BuildConfig::class.java, "VERSION_NAME"
        )
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassPresent("com.vungle.ads.VungleAds")
    }

}
