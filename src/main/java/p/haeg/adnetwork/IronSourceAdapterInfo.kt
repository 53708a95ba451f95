/*
 * Reports ironSource as the SDK and reads its version from IronSourceUtils; the SDK counts as
 * available only when that class is on the classpath.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils

class IronSourceAdapterInfo : AdapterBase() {
    override fun getAdSdk(): AdSdk = AdSdk.IRONSOURCE
    override fun fetchSdkVersion(): String = IronSourceUtils.getSDKVersion()

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.utils.IronSourceUtils")
    }
}
