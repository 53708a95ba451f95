package p.haeg.adnetwork

import com.adsbynimbus.Nimbus
import com.appharbr.sdk.engine.AdSdk

class NimbusAdapterInfo : AdapterBase() {
    override val adSdk = AdSdk.NIMBUS

    override fun fetchSdkVersion(): String =
        ReflectionHelper.getVersionField(Nimbus::class.java, "version")

    override fun isSdkAvailable(): Boolean = ClassAvailability.isClassLoadable("com.adsbynimbus.Nimbus")
}
