package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** The direct-mediation handler of XMediator's banners. */
internal class XMediatorBannerAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.XMEDIATOR, AdFormat.BANNER)
