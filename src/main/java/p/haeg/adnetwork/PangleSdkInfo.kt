/*
 * Reports the ad SDK's identity and version: availability is checked by looking up its BuildConfig
 * class, and the version is read from that class's VERSION_NAME field by name.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.BuildConfig

internal class PangleSdkInfo : AdapterBase() {
    private val sdk = AdSdk.PANGLE
    override fun getAdSdk(): AdSdk = sdk

    override fun fetchSdkVersion(): String {
        return DefaultHolder.getVersionField(
            BuildConfig::class.java,
            BuildConfig::VERSION_NAME.name
        )
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.BuildConfig")
    }
}
