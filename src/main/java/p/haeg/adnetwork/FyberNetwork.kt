/*
 * Describes the Fyber SDK: its AdSdk entry, its version read by reflection, and whether its ad
 * spot manager class is present.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class FyberNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.FYBER
    /**
     * Any failure, such as a missing BuildConfig class or field, gives "0".
     */
    override fun fetchSdkVersion(): String =
        runCatching { DefaultHolder.getVersionField(Class.forName("com.fyber.inneractive.sdk.BuildConfig"), "VERSION_NAME") }.getOrDefault("0")
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.fyber.inneractive.sdk.external.InneractiveAdSpotManager")
}
