/*
 * Reports Prebid as its SDK and reads the version from the VERSION field of Prebid's BuildConfig.
 * It counts the SDK as available only when that BuildConfig class can be found.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import org.prebid.mobile.core.BuildConfig

class PrebidSdkInfo  : AdapterBase() {
    private val sdk: AdSdk = AdSdk.PREBID

    override fun getAdSdk() = sdk

    override fun fetchSdkVersion(): String {
        return DefaultHolder.getVersionField(
            BuildConfig::class.java,
            "VERSION"
        )
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("org.prebid.mobile.core.BuildConfig")
    }
}
