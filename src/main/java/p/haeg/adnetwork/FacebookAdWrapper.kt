package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** Verifies a Meta rewarded video from the JSON its ad object holds (by the rewarded config's JSON rule). */
internal class FacebookAdWrapper(adNetworkParams: AdNetworkParams) : JsonAdVerifier(
    adNetworkParams,
    AdSdk.FACEBOOK,
    AdFormat.REWARDED,
    emptyList(),
    JsonRuleData(
        AdObjectType.UNCACHEABLE,
        (AdSdkRegistry.getInstance().getAdObject(AdSdk.FACEBOOK, AdFormat.REWARDED) as? RewardedConfig4)?.jsonNetworkDetails
    )
)
