/*
 * Lists the three ad formats the SDK distinguishes.
 */
package io.privonor.wave.ad

enum class AdType {
    VIDEO_REWARDED,
    INTERSTITIAL,
    BANNER,
}
