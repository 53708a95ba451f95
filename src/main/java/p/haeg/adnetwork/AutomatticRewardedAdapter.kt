package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of Automattic's rewarded ads (its interstitials go to InterstitialVerificationAdapter). */
internal class AutomatticRewardedAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.AUTOMATTIC, AdFormat.REWARDED)
