/*
 * Reports the Criteo SDK's identity, its version from BuildConfig and whether its Criteo class
 * loads.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class CriteoNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.CRITEO
    /**
     * Any failure, such as a missing BuildConfig, gives "0".
     */
    override fun fetchSdkVersion(): String =
        runCatching { DefaultHolder.getVersionField(Class.forName("com.criteo.publisher.BuildConfig"), "VERSION_NAME") }.getOrDefault("0")
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.criteo.publisher.Criteo")
}
