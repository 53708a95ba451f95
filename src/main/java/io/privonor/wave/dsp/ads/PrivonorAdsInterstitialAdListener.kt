/*
 * Interstitial listener adding nothing beyond the shared fullscreen display callbacks.
 */
package io.privonor.wave.dsp.ads

interface PrivonorAdsInterstitialAdListener : PrivonorAdsFullscreenAdListener {}
