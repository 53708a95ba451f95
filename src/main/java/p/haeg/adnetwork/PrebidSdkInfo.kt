package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import org.prebid.mobile.core.BuildConfig

class PrebidSdkInfo  : BaseSdkInfo() {
    private val sdk: AdSdk = AdSdk.PREBID

    override fun getAdSdk() = sdk

    override fun fetchSdkVersion(): String {
        return ReflectionHelper.getVersionField(
            BuildConfig::class.java,
            "VERSION"
        )
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassPresent("org.prebid.mobile.core.BuildConfig")
    }
}
