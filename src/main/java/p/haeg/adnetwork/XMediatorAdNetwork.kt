package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

/**
 * Reports the XMediator SDK as present when its BuildConfig class exists, with a fixed version
 * string.
 */
class XMediatorAdNetwork : AdapterBase() {
    override val adSdk = AdSdk.XMEDIATOR

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassAvailable("com.etermax.xmediator.core.BuildConfig")
    }

    override fun fetchSdkVersion(): String? {
        return "1.3.0"
    }
}
