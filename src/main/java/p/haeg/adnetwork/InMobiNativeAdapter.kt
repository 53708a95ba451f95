package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

/** The handler of a loaded InMobi native ad, like MintegralNativeAdapter. */
internal class InMobiNativeAdapter(mediationParams: MediationParams) : MintegralNativeAdapter(mediationParams, AdSdk.INMOBI)
