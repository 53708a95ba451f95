package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of XMediator's rewarded ads. */
internal class XMediatorRewardedAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.XMEDIATOR, AdFormat.REWARDED)
