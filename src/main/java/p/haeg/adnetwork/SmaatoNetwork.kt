/*
 * Smaato's version comes from its BuildConfig VERSION_NAME, or "0" on any failure. The SDK counts
 * as present when ClassAvailability finds SmaatoSdk.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class SmaatoNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.SMAATO
    override fun fetchSdkVersion(): String =
        runCatching { DefaultHolder.getVersionField(Class.forName("com.smaato.sdk.BuildConfig"), "VERSION_NAME") }.getOrDefault("0")
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.smaato.sdk.core.SmaatoSdk")
}
