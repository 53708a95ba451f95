/*
 * Adapter for the Gravite SDK, present when the AATKit class loads. Its version is read from
 * AATKit directly, which needs that class to be present.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.intentsoftware.addapptr.AATKit

internal class GraviteAdapter: AdapterBase() {
    
    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.intentsoftware.addapptr.AATKit")
    }

    override fun getAdSdk(): AdSdk {
        return sdk
    }

    override fun fetchSdkVersion(): String {
        return AATKit.getVersion()
    }

    private val sdk: AdSdk = AdSdk.GRAVITE

}
