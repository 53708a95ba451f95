/*
 * Reports whether Liftoff is present by looking up its SDK class, and reads its version from the
 * SDK's BuildConfig, or "0" if that read throws.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class LiftoffNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.LIFTOFF
    override fun fetchSdkVersion(): String =
        runCatching { DefaultHolder.getVersionField(Class.forName("com.vungle.ads.BuildConfig"), "VERSION_NAME") }.getOrDefault("0")
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.vungle.ads.VungleAds")
}
