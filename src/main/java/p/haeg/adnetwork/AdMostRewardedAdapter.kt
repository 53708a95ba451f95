package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of AdMost's rewarded ads. */
internal class AdMostRewardedAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.ADMOST, AdFormat.REWARDED)
