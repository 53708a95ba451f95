package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of Gravite's interstitials. */
internal class GraviteInterstitialAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.GRAVITE, AdFormat.INTERSTITIAL)
