/*
 * Finds the Nimbus bid response for an ad by asking the in-app bidding object for its Nimbus
 * object under the ad's format and unit id. Each entry point narrows the input to the next one.
 * Any of them returns null when the params, extra data, Nimbus class or bidding object is missing,
 * or when the result is not a NimbusResponse.
 */
package p.haeg.adnetwork

import com.adsbynimbus.request.NimbusResponse
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

object NimbusResponseProvider {

    fun getResponse(adNetworkParams: AdNetworkParams?): NimbusResponse? {
        return adNetworkParams?.let { getResponseForExtra(it.inAppBidding, it.mediatorExtraData) }
    }

    fun getResponseForExtra(inAppBidding: InAppBidding?, mediatorExtraData: AdResponseData?): NimbusResponse? {
        // A null unit id is looked up as an empty string.
        return mediatorExtraData?.let { findNimbusResponse(inAppBidding, it.adFormat, it.adUnitId ?: "") }
    }

    fun findNimbusResponse(inAppBidding: InAppBidding?, adFormat: AdFormat, mediationAdUnitId: String): NimbusResponse? {
        // Checking the class first means NimbusResponse is referenced only when the Nimbus SDK is
        // present.
        return if (!ClassAvailability.isClassAvailable("com.adsbynimbus.request.NimbusResponse")) null
        else {
            val obj = inAppBidding?.getNimbusObject(adFormat, mediationAdUnitId)
            obj as? NimbusResponse
        }
    }
}
