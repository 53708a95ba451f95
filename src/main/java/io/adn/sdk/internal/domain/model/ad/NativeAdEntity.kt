/*
 * Holds a native ad's assets, link, impression trackers, bid extras and measurement resources, and
 * picks each display slot out of the asset list by asset type and numeric id.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource

/**
 * The slot properties below are computed once at construction and sit outside the primary
 * constructor, so equals, hashCode and copy ignore them.
 */
internal data class NativeAdEntity(
    val assets: List<NativeAdAsset>,
    val link: AdLink,
    val impressionTrackers: List<String>,
    val extra: BidExtra,
    val adMeasurementVerificationResources: List<AdMeasurementVerificationResource>
) {
    // Video asset (id 5) takes precedence over the main image asset (id 4)
    val mainMedia = assets.filterIsInstance<NativeAdAsset.Media.Video>().firstOrNull { it.id == 5 }
        ?: assets.filterIsInstance<NativeAdAsset.Media.Image>().firstOrNull { it.id == 4 }
    /**
     * Each slot takes the first asset matching both type and id; a missing or wrong-typed asset
     * gives null, and duplicates are ignored.
     */
    val title = assets.filterIsInstance<NativeAdAsset.Title>().firstOrNull { it.id == 1 }
    val icon = assets.filterIsInstance<NativeAdAsset.Media.Image>().firstOrNull { it.id == 2 }
    val body = assets.filterIsInstance<NativeAdAsset.Data>().firstOrNull { it.id == 3 }
    /**
     * Ids 3, 6, 9 and 7 share the Data type, so only the id separates body, cta, privacy and
     * advertiser.
     */
    val cta = assets.filterIsInstance<NativeAdAsset.Data>().firstOrNull { it.id == 6 }
    val privacy = assets.filterIsInstance<NativeAdAsset.Data>().firstOrNull { it.id == 9 }
    val advertiser = assets.filterIsInstance<NativeAdAsset.Data>().firstOrNull { it.id == 7 }
}
