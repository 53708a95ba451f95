/*
 * Describes the HyprMX SDK: its AdSdk entry, its version read by reflection, and whether its core
 * class is present.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class HyprMxNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.HYPRMX
    override fun fetchSdkVersion(): String =
        runCatching { DefaultHolder.getVersionField(Class.forName("com.hyprmx.android.BuildConfig"), "VERSION_NAME") }.getOrDefault("0")
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.hyprmx.android.sdk.core.HyprMX")
}
