package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** Verifies a Meta interstitial from the JSON its ad object holds (by the interstitial config's "tag" rule). */
internal class AdObjectProvider(adNetworkParams: AdNetworkParams) : JsonAdVerifier(
    adNetworkParams,
    AdSdk.FACEBOOK,
    AdFormat.INTERSTITIAL,
    emptyList(),
    JsonRuleData(
        AdObjectType.UNCACHEABLE,
        (AdSdkRegistry.getInstance().getAdObject(AdSdk.FACEBOOK, AdFormat.INTERSTITIAL) as? FacebookInterstitialConfig)?.tagDetails
    )
)
