/*
 * Describes the AdColony network: its SDK enum, a fixed version string, and runtime class
 * availability.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

class AdColonyNetworkInfo : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.ADCOLONY

    override fun fetchSdkVersion(): String = "4.8.0"

    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassAvailable("com.adcolony.sdk.AdColony")
}
