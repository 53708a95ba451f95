/*
 * Describes the Vungle SDK: its AdSdk value, a version read from the Vungle BuildConfig
 * VERSION_NAME field, and availability based on whether VungleAds can be loaded.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.vungle.ads.BuildConfig

internal class VungleAdNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.VUNGLE
    override fun fetchSdkVersion(): String {
        return DefaultHolder.getVersionField(
            BuildConfig::class.java, "VERSION_NAME"
        )
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.vungle.ads.VungleAds")
    }

}
