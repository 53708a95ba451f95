/*
 * Describes the Google Mobile Ads SDK to the adapter base: its AdSdk value, whether MobileAds can
 * be loaded, and its version.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.google.android.gms.ads.MobileAds

class AdMobNetwork : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.ADMOB
    override fun fetchSdkVersion(): String = getVersion
    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.google.android.gms.ads.MobileAds")

    companion object {
        // Recomputed on each access. MobileAds.getVersion is called only when VersionInfo can be
        // loaded; otherwise a fixed version string is returned.
        val getVersion: String
            get() = run {
                if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.VersionInfo")) {
                    MobileAds.getVersion().toString()
                } else {
                    "23.6.0"
                }
            }
    }
}
