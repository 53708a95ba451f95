package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import io.bidmachine.BidMachineAd

object BidMachineAdFactory {

    fun createBidMachineAd(adFormat: AdFormat, ad: Any?): Any? {
        if (!ClassAvailability.isClassAvailable("io.bidmachine.BidMachineAd")) return null
        val bidmachineConfig = AdSdkRegistry.getInstance().getAdObject(AdSdk.BID_MACHINE, adFormat) as? BidMachineConfig
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.BID_MACHINE_AD_OBJECT,
            BidMachineAd::class.java,
            ad,
            bidmachineConfig?.adObjectDetails?.md
        )
    }
}
