package p.haeg.adnetwork

import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

/** Builds the data holder of a Google native ad won by a Prebid bid: Prebid's native JSON and the bid's adapter. */
class NativeBidAdHelper : NativeAdRenderer {
    override fun createBidder(
        adObject: Any?,
        inAppBidding: InAppBidding,
        mediatorExtraData: AdResponseData,
        nativeFormatClass: AdType2,
        bidderID: String
    ): AdNetworkConfigHolder = AdNetworkConfigHolder(
        NativeAdJsonConverter(),
        NativeAdBuilder(
            inAppBidding,
            null,
            PrebidNativeAdParams(
                MediationAdFactory.buildAdNetworkParams(mediatorExtraData, adObject, inAppBidding),
                AdObjectType.GAM_PREBID_NATIVE_STRING
            ),
            mediatorExtraData,
            nativeFormatClass,
            null
        )
    )
}
