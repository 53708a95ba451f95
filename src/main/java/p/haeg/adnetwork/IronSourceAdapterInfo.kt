package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils

class IronSourceAdapterInfo : BaseSdkInfo() {
    override val adSdk = AdSdk.IRONSOURCE
    override val sdkVersion: String
        get() = IronSourceUtils.getSDKVersion()

    override fun isSdkAvailable(): Boolean {
        return ClassAvailability.isClassPresent("com.ironsource.mediationsdk.utils.IronSourceUtils")
    }
}
