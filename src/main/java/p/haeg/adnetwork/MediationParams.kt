/*
 * Holds what a mediation layer passes in for one ad: the SDK, ad object, listener and unit id.
 * Placement data and format are set after construction.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.appharbr.sdk.engine.listeners.AHListener

data class MediationParams(
    val mediation: AdSdk,
    var adObject: Any,
    val inAppBidding: InAppBidding?,
    var adListener: Any?,
    val publisherEvents: AHListener?,
    var mediationUnitId: String?,
) {
    /**
     * These are declared in the body rather than the constructor, so the data class's equals,
     * hashCode and copy leave them out.
     */
    var extraData: AdNetworkPlacement? = null
    var adFormat: AdFormat? = null
}
