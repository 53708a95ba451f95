package com.belrorix.adkit.internal

/** The kit's events that the metrics (zo) count. */
enum class AE {
    LOAD_REWARD,
    LOAD_INTERSTITIAL
}
