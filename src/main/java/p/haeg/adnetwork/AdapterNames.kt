package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails

/**
 * The Prebid part of a network's configuration ("prebid", "prebid_cfg"), read with Gson: the mediation adapters that
 * render Prebid's bids (names), and the search rules for the bid's objects: its network task (genericDetails), its
 * bundle (prebidDetails), its WebView and video (webViewConfig, videoDetails, rewardedDetails, details) and the
 * poller that waits for its player.
 */
class AdapterNames {
    var names: List<String> = emptyList()
    var genericDetails: RefGenericConfigAdNetworksDetails? = null
    var prebidDetails: RefGenericConfigAdNetworksDetails? = null
    var details: RefGenericConfigAdNetworksDetails? = null
    var webViewConfig: RefGenericConfigAdNetworksDetails? = null
    var videoDetails: RefGenericConfigAdNetworksDetails? = null
    var rewardedDetails: RefGenericConfigAdNetworksDetails? = null
    var dynamicPollerConfig: RefDynamicPollerConfigAdNetworksDetails? = null
}
