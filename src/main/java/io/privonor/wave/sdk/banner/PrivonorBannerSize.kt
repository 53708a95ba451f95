package io.privonor.wave.sdk.banner

/**
 * The banner sizes, in dp. They are declared in the order of the `bannerSize` enum of the
 * `PrivonorBannerLayout` styleable (mobile_leaderboard 0, leaderboard 1, mrec 2).
 */
enum class PrivonorBannerSize(val width: Int, val height: Int) {
    MOBILE_LEADERBOARD(320, 50),
    LEADERBOARD(728, 90),
    MREC(300, 250);

    companion object {
        /** The size of a `bannerSize` value of the layout attributes; null for an unknown value. */
        fun fromStyleableInt(value: Int): PrivonorBannerSize? = entries.getOrNull(value)
    }
}
