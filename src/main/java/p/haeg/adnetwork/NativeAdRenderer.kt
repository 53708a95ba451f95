/*
 * Declares a single factory that builds a native ad's AdNetworkConfigHolder from its bidding
 * inputs, or returns null.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

interface NativeAdRenderer {

    fun createBidder(
        adObject: Any?,
        inAppBidding: InAppBidding,
        mediatorExtraData: AdResponseData,
        nativeFormatClass: AdType2,
        bidderID: String
    ): AdNetworkConfigHolder?

}
