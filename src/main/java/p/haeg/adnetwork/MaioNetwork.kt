/*
 * Reports whether Maio is present by looking up its SDK class, and reads its version from the
 * SDK's BuildConfig, or "0" if that read throws.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class MaioNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.MAIO
    override fun fetchSdkVersion(): String =
        runCatching { DefaultHolder.getVersionField(Class.forName("jp.maio.sdk.android.BuildConfig"), "VERSION_NAME") }.getOrDefault("0")
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("jp.maio.sdk.android.MaioAds")
}
