/*
 * Static entry point for publishers. It forwards initialization to PrivonorSdkInitializer and
 * sends token requests, ad loads and privacy consent flags to ServiceLocator services on the CPU
 * executor. Token and load calls check initialization first. If the SDK is not initialized, they
 * log a warning and answer the listener at once on the caller's thread, with an empty token or a
 * NotInitialized failure, and queue no work.
 */
package io.privonor.wave.dsp.ads

import android.app.Application
import io.privonor.wave.PrivonorSdkInitializer
import io.privonor.wave.Logger3
import io.privonor.wave.ServiceLocator
import io.privonor.wave.threading.cpuExecutor

object PrivonorAds {

    @JvmStatic
    fun initialize(
        application: Application,
        sdkHash: String,
        initializationListener: PrivonorAdsInitializationListener
    ) {
        PrivonorSdkInitializer.initialize(application, sdkHash, initializationListener)
    }

    @JvmStatic
    fun getBidToken(listener: BiddingTokenListener) {
        if (!PrivonorSdkInitializer.isInitialized()) {
            Logger3.w("Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls")
            // The empty token is the only sign the caller gets that initialization is missing.
            listener.onTokenReady("")
            return
        }
        // Run this on background thread.
        with(ServiceLocator) {
            // The work is queued, so the method returns before the token exists and the listener
            // is answered later.
            cpuExecutor { adsContext.requestBiddingToken(listener) }
        }
    }

    @JvmStatic
    val version: String
        get() = "1.4.1"


    @JvmStatic
    fun setCOPPA(isCoppa: Boolean) {
        // Applied to every network through the mediator. Unlike the token and load calls, this is
        // queued with no initialization check, and the same holds for the two setters below.
        cpuExecutor { ServiceLocator.adMediator.setConsentForAllNetworksTagForUnderAgeOfConsent(isCoppa) }
    }

    @JvmStatic
    fun setDoNotSell(isDoNotSell: Boolean) {
        cpuExecutor { ServiceLocator.adMediator.setConsentForAllNetworksDoNotSell(isDoNotSell) }
    }

    @JvmStatic
    fun setHasUserConsent(hasUserConsent: Boolean) {
        cpuExecutor { ServiceLocator.adMediator.setConsentForAllNetworksHasUserConsent(hasUserConsent) }
    }

    @JvmStatic
    fun loadInterstitialAdFromToken(
        adToken: String,
        placementId: String,
        listener: PrivonorAdsInterstitialAdLoadListener
    ) {
        if (!PrivonorSdkInitializer.isInitialized()) {
            Logger3.w("Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls")
            listener.onAdLoadFailed(PrivonorAdsAdLoadFailureException.NotInitialized())
            return
        }
        // Run this on background thread.
        with(ServiceLocator) {
            // The placement id is passed along with the token, and the load can fail with the
            // mismatch errors in PrivonorAdsAdLoadFailureException.
            cpuExecutor { adsContext.loadInterstitialAd(adToken, placementId, listener) }
        }
    }

    @JvmStatic
    fun loadRewardedAdFromToken(
        adToken: String,
        placementId: String,
        listener: PrivonorAdsRewardedAdLoadListener
    ) {
        if (!PrivonorSdkInitializer.isInitialized()) {
            Logger3.w("Please make sure you call PrivonorAds.initialize(applicationContext) before any other API calls")
            listener.onAdLoadFailed(PrivonorAdsAdLoadFailureException.NotInitialized())
            return
        }
        // Run this on background thread.
        with(ServiceLocator) {
            cpuExecutor { adsContext.loadRewardedAd(adToken, placementId, listener) }
        }
    }
}
