/*
 * Reports whether Kidoz is present by looking up its SDK class, and reads its version from the
 * SDK's BuildConfig, or "0" if that read throws.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class KidozNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.KIDOZ
    override fun fetchSdkVersion(): String =
        runCatching { DefaultHolder.getVersionField(Class.forName("com.kidoz.sdk.BuildConfig"), "VERSION_NAME") }.getOrDefault("0")
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.kidoz.sdk.api.KidozSDK")
}
