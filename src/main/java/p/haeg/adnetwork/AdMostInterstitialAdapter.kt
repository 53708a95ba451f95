package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of AdMost's interstitials. */
internal class AdMostInterstitialAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.ADMOST, AdFormat.INTERSTITIAL)
