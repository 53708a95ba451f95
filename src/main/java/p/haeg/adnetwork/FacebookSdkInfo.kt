/*
 * Describes the Facebook ads SDK: available only if its BuildConfig class is found, with the
 * version read from that class's VERSION_NAME field.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.facebook.ads.BuildConfig

class FacebookSdkInfo() : AdapterBase() {

    private val sdk: AdSdk = AdSdk.FACEBOOK

    override fun getAdSdk() = sdk

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.facebook.ads.BuildConfig")
    }

    override fun fetchSdkVersion(): String {
        return DefaultHolder.getVersionField(BuildConfig::class.java, "VERSION_NAME")
    }
}
