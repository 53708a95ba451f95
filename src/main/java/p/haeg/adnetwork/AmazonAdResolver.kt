/*
 * Resolves an Amazon bid response by taking the ad format and ad unit id from mediator data and
 * asking the in-app bidding object for the matching Amazon object. The params overload unwraps
 * into the data overload, which calls fetchBidResponse; null inputs or an absent Amazon SDK give
 * null.
 */
package p.haeg.adnetwork

import com.amazon.device.ads.DTBAdResponse
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

object AmazonAdResolver {

    fun getBidResponse(inAppBidding: InAppBidding?, mediatorExtraData: AdResponseData?): DTBAdResponse? {
        mediatorExtraData?.let {
            val adFormat = it.getAdFormat()
            val adUnitId = it.adUnitId ?: ""
            return fetchBidResponse(inAppBidding, adFormat, adUnitId)
        }
        return null
    }

    fun getBidResponse(adNetworkParams: AdNetworkParams?): DTBAdResponse? {
        adNetworkParams?.let {
            return getBidResponse(it.inAppBidding, it.mediatorExtraData)
        }
        return null
    }

    fun fetchBidResponse(
        inAppBidding: InAppBidding?,
        adFormat: AdFormat,
        mediationAdUnitId: String
    ): DTBAdResponse? {
        // Only resolve the Amazon bid when the Amazon SDK is on the classpath
        return if (ClassAvailability.isClassAvailable("com.amazon.device.ads.DTBAdResponse")) {
            val obj = inAppBidding?.getAmazonObject(adFormat, mediationAdUnitId)
            // An object of any other type is returned as null rather than throwing.
            obj as? DTBAdResponse
        } else {
            null
        }
    }
}
