package io.privonor.wave.sdk.banner

/**
 * Where a banner is placed on the screen.
 */
enum class PrivonorBannerPosition { TOP, BOTTOM }
