package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of Automattic's banners (its interstitials go to InterstitialVerificationAdapter). */
internal class AutomatticBannerAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.AUTOMATTIC, AdFormat.BANNER)
