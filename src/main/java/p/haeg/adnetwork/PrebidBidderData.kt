/*
 * Hands the same stored prebid object to every in-app bidding lookup, whatever the format or ad
 * unit id; Amazon and Nimbus lookups always return null.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

class PrebidBidderData(val prebidData: Any?) : InAppBidding {
    override fun getPrebidObject(adFormat: AdFormat, mediationAdUnitId: String): Any? {
        return prebidData
    }

    override fun getAmazonObject(adFormat: AdFormat, mediationAdUnitId: String): Nothing? {
        return null
    }

    override fun getNimbusObject(adFormat: AdFormat, mediationAdUnitId: String): Nothing? {
        return null
    }
}
