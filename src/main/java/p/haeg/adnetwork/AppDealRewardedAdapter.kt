package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of Appodeal's rewarded ads. */
internal class AppDealRewardedAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.APPODEAL, AdFormat.REWARDED)
