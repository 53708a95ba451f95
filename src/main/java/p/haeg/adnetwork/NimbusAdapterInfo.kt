/*
 * Reports the Nimbus SDK's identity, its version read from the Nimbus class, and whether that
 * class can be loaded.
 */
package p.haeg.adnetwork

import com.adsbynimbus.Nimbus
import com.appharbr.sdk.engine.AdSdk

class NimbusAdapterInfo : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.NIMBUS

    override fun fetchSdkVersion(): String =
        DefaultHolder.getVersionField(Nimbus::class.java, "version")

    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.adsbynimbus.Nimbus")
}
