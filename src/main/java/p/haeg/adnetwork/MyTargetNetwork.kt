/*
 * Describes the MYTARGET adapter. It is available only when MyTargetVersion can be loaded, and its
 * version is read from that class's VERSION field.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.my.target.common.MyTargetVersion

class MyTargetNetwork : AdapterBase() {

    override fun getAdSdk(): AdSdk = AdSdk.MYTARGET

    override fun isSdkAvailable(): Boolean = ClassAvailability
        .isClassAvailable("com.my.target.common.MyTargetVersion")

    override fun fetchSdkVersion(): String = DefaultHolder.getVersionField(MyTargetVersion::class.java, "VERSION")
}
