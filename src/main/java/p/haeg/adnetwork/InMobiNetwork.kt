/*
 * Adapter for the InMobi SDK: reports its AdSdk type and version, and checks by class name whether
 * the SDK is present.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.inmobi.sdk.InMobiSdk

class InMobiNetwork : AdapterBase() {

    override fun getAdSdk(): AdSdk = AdSdk.INMOBI
    override fun fetchSdkVersion(): String {
        return InMobiSdk.getVersion()
    }

    override fun isSdkAvailable(): Boolean {

        return ClassAvailability.isClassAvailable(
            "com.inmobi.sdk.InMobiSdk",
        )
    }
}
