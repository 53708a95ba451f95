/*
 * Describes one mediation load request: the placement, the ad network's placement id, the bid
 * response payload and string extras. The constructor is private, so only the three nested
 * subclasses can extend it. Each subclass fixes type to its own AdType. All three default extras
 * to an empty map. Banner also carries a bannerSize.
 */
package io.privonor.wave.mediation

import io.privonor.wave.ad.AdType
import io.privonor.wave.sdk.banner.PrivonorBannerSize

public sealed class MediationAdLoadConfiguration private constructor(
    public val type: AdType,
    public val placementId: String,
    public val adNetworkPlacementId: String,
    public val bidResponsePayload: String,
    public val extras: Map<String, String>,
) {

    /**
     * bannerSize comes after the defaulted extras, so a caller that omits extras must pass
     * bannerSize by name.
     */
    public class Banner
    public constructor(
        placementId: String,
        adNetworkPlacementId: String,
        bidResponsePayload: String,
        extras: Map<String, String> = emptyMap(),
        public val bannerSize: PrivonorBannerSize,
    ) : MediationAdLoadConfiguration(
        type = AdType.BANNER,
        placementId = placementId,
        adNetworkPlacementId = adNetworkPlacementId,
        bidResponsePayload = bidResponsePayload,
        extras = extras
    )

    public class Interstitial
    public constructor(
        placementId: String,
        adNetworkPlacementId: String,
        bidResponsePayload: String,
        extras: Map<String, String> = emptyMap(),
    ) : MediationAdLoadConfiguration(
        type = AdType.INTERSTITIAL,
        placementId = placementId,
        adNetworkPlacementId = adNetworkPlacementId,
        bidResponsePayload = bidResponsePayload,
        extras = extras
    )

    public class VideoRewarded
    public constructor(
        placementId: String,
        adNetworkPlacementId: String,
        bidResponsePayload: String,
        extras: Map<String, String> = emptyMap()
    ) : MediationAdLoadConfiguration(
        type = AdType.VIDEO_REWARDED,
        placementId = placementId,
        adNetworkPlacementId = adNetworkPlacementId,
        bidResponsePayload = bidResponsePayload,
        extras = extras
    )
}
