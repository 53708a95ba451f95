package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of Meson's rewarded ads. */
internal class MesonRewardedAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.MESON, AdFormat.REWARDED)
