package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat

/** Verifies a Pangle interstitial from its JSON. */
internal class PangleInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    PangleFullscreenController(adNetworkParams, AdFormat.INTERSTITIAL)
