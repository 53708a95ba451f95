/*
 * Reports the Moloco SDK's version from its BuildConfig field and treats the SDK as present when
 * that class can be found.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.moloco.sdk.BuildConfig

class MolocoAdapter: AdapterBase() {
    private val sdk: AdSdk = AdSdk.MOLOCO

    override fun getAdSdk(): AdSdk = sdk

    override fun fetchSdkVersion(): String {
        return DefaultHolder.getVersionField(BuildConfig::class.java, "SDK_VERSION_NAME")
    }

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.moloco.sdk.BuildConfig")
    }
}
