package io.privonor.wave.ad

internal enum class AdType {
    VIDEO_REWARDED,
    INTERSTITIAL,
    BANNER,
}
