package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat

/** Verifies a Pangle rewarded ad from its JSON. */
internal class PangleRewardedAdController(adNetworkParams: AdNetworkParams) :
    PangleFullscreenController(adNetworkParams, AdFormat.REWARDED)
