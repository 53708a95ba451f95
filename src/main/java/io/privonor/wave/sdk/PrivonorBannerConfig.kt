/*
 * Holds a banner size and position. Through @JvmOverloads, Java callers get constructors that fall
 * back to MOBILE_LEADERBOARD and BOTTOM.
 */
package io.privonor.wave.sdk

import io.privonor.wave.sdk.banner.PrivonorBannerPosition
import io.privonor.wave.sdk.banner.PrivonorBannerSize

data class PrivonorBannerConfig @JvmOverloads constructor(
    val bannerSize: PrivonorBannerSize = PrivonorBannerSize.MOBILE_LEADERBOARD,
    val bannerPosition: PrivonorBannerPosition = PrivonorBannerPosition.BOTTOM,
)
