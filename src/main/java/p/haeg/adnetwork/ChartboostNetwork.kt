/*
 * Reports the Chartboost SDK's identity, its version from BuildConfig and whether its Banner class
 * loads.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class ChartboostNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.CHARTBOOST
    /**
     * Any failure, such as a missing BuildConfig, gives "0".
     */
    override fun fetchSdkVersion(): String =
        runCatching { DefaultHolder.getVersionField(Class.forName("com.chartboost.sdk.BuildConfig"), "VERSION_NAME") }.getOrDefault("0")
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.chartboost.sdk.ads.Banner")
}
