package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.BuildConfig

internal class PangleSdkInfo : BaseSdkInfo() {
    private val sdk = AdSdk.PANGLE
    override fun getAdSdk(): AdSdk = sdk

    override fun fetchSdkVersion(): String {
        return ReflectionHelper.getVersionField(
            BuildConfig::class.java,
            BuildConfig::VERSION_NAME.name
        )
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isAvailable("com.bytedance.sdk.openadsdk.BuildConfig")
    }
}
