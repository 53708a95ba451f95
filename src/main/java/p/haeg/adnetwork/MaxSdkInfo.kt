/*
 * Describes the AppLovin MAX SDK: it reports AdSdk.MAX, takes the version from AppLovinSdkAdapter
 * and counts as available when com.applovin.sdk.AppLovinSdk can be loaded.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class MaxSdkInfo : AdapterBase() {
    private val adSdk: AdSdk = AdSdk.MAX
    override fun getAdSdk(): AdSdk = adSdk

    override fun fetchSdkVersion(): String {
        return AppLovinSdkAdapter.getVersion()
    }

    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable(
        "com.applovin.sdk.AppLovinSdk"
    )
}
