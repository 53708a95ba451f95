/*
 * Reports whether the Amazon APS SDK is present by looking up its class, and extracts a bare
 * version number from Aps.getSdkVersion().
 */
package p.haeg.adnetwork

import com.amazon.aps.ads.Aps
import com.appharbr.sdk.engine.AdSdk

/**
 * Amazon APS mobile SDK adapter
 */
class ApsAdNetworkSdk: AdapterBase() {

    override val adSdk = AdSdk.AMAZON

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.amazon.aps.ads.Aps")
    }

    private val sdkPrefix: String="aps-android-"

    override fun fetchSdkVersion(): String {
        val sdkFullVersion = try {
            Aps.getSdkVersion()?.let { version ->
                if (version.startsWith(sdkPrefix)) {
                    // For example, "aps-android-1.2.3-x" becomes "1.2.3"; versions without the
                    // prefix are returned unchanged.
                    version.removePrefix(sdkPrefix).split("-")[0]
                } else {
                    version
                }
            }
        } catch (_:Exception){
            null
        }
        // A thrown exception or a null version both yield "0.0.0".
        return sdkFullVersion ?: "0.0.0"
    }

}
