package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

/** The handler of a loaded Prebid native ad (a PrebidNativeAd), like MintegralNativeAdapter. */
internal class PrebidNativeAdapter(mediationParams: MediationParams) : MintegralNativeAdapter(mediationParams, AdSdk.PREBID)
