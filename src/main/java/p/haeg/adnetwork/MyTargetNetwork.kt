package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.my.target.common.MyTargetVersion

class MyTargetNetwork : BaseSdkInfo() {

    override val adSdk: AdSdk = AdSdk.MYTARGET

    override fun isSdkAvailable(): Boolean = ClassAvailability
        .isPresent("com.my.target.common.MyTargetVersion")

    override fun fetchSdkVersion(): String = AdapterRegistry2.getVersionField(MyTargetVersion::class.java, "VERSION")
}
