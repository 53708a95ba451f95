/*
 * Tapjoy's version comes from its BuildConfig VERSION_NAME, or "0" on any failure. The SDK counts
 * as present when ClassAvailability finds the Tapjoy class.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class TapjoyNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.TAPJOY
    override fun fetchSdkVersion(): String =
        runCatching { DefaultHolder.getVersionField(Class.forName("com.tapjoy.BuildConfig"), "VERSION_NAME") }.getOrDefault("0")
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.tapjoy.Tapjoy")
}
