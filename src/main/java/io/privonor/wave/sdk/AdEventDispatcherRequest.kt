/*
 * Builds the deferred calls of PrivonorWave: each request is a closure that the container's
 * dispatcher runs once the SDK has initialized.
 */
package io.privonor.wave.sdk

import android.app.Activity
import io.privonor.wave.ServiceContainer
import io.privonor.wave.sdk.banner.PrivonorBannerAdListener

/**
 * Holds no state. Each function passes its arguments to the constructor of one closure class and
 * returns that closure. Interstitial, rewarded and banner loads use the InlinedOnInit closures,
 * and the other named requests use IfAttachedOrOnInit ones.
 */
internal object AdEventDispatcherRequest {

    /**
     * The listener may be null and is passed through as is, so any null handling belongs to the
     * closure.
     */
    fun loadInterstitialAdRequest(serviceContainer: ServiceContainer, placementId: String, listener: PrivonorAdListener?) =
        PrivonorWaveLoadInterstitialAdInlinedOnInitClosure1x1(serviceContainer, placementId, listener)

    fun loadRewardedAdRequest(serviceContainer: ServiceContainer, placementId: String, listener: PrivonorAdListener?) =
        PrivonorWaveLoadRewardedAdInlinedOnInitClosure1x1(serviceContainer, placementId, listener)

    /**
     * Unlike the loads, the show requests also carry the Activity, placed second in the closure's
     * constructor.
     */
    fun showInterstitialAdRequest(
        serviceContainer: ServiceContainer,
        activity: Activity,
        placementId: String,
        listener: PrivonorAdShowListener?,
    ) = PrivonorWaveShowInterstitialAdInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, activity, placementId, listener)

    fun showRewardedAdRequest(
        serviceContainer: ServiceContainer,
        activity: Activity,
        placementId: String,
        listener: PrivonorRewardedAdShowListener?,
    ) = PrivonorWaveShowRewardedAdInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, activity, placementId, listener)

    /**
     * Arguments reach the closure in this signature's order, ending with the current activity and
     * the banner config.
     */
    fun loadBannerAdRequest(
        serviceContainer: ServiceContainer,
        placementId: String,
        listener: PrivonorBannerAdListener?,
        currentActivity: Activity,
        privonorBannerConfig: PrivonorBannerConfig,
    ) = PrivonorWaveLoadBannerAdInlinedOnInitClosure1x1(serviceContainer, placementId, listener, currentActivity, privonorBannerConfig)

    fun showBannerAdRequest(serviceContainer: ServiceContainer, placementId: String) =
        PrivonorWaveShowBannerAdInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, placementId)

    fun startBannerAutoRefreshRequest(serviceContainer: ServiceContainer, placementId: String) =
        PrivonorWaveStartBannerAutoRefreshInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, placementId)

    /**
     * No dedicated closure here: the generic one hands its target to the lambda as it, and the
     * request adds a hold for the placement on that target's adShowController.
     */
    fun stopBannerAutoRefreshRequest(serviceContainer: ServiceContainer, placementId: String) =
        PrivonorWaveIfAttachedOrOnInitClosure1x1({ it.adShowController.addHold(placementId) }, serviceContainer)

    fun destroyBannerAdRequest(serviceContainer: ServiceContainer, placementId: String) =
        PrivonorWaveDestroyBannerAdInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, placementId)

    /**
     * The user and privacy setters each wrap their one value in its own closure, and none checks
     * the value here.
     */
    fun setUserIdRequest(serviceContainer: ServiceContainer, userId: String) =
        PrivonorWaveSetUserIdInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, userId)

    fun setDoNotSellRequest(serviceContainer: ServiceContainer, doNotSell: Boolean) =
        PrivonorWaveSetDoNotSellInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, doNotSell)

    fun setCoppaRequest(serviceContainer: ServiceContainer, isChildDirected: Boolean) =
        PrivonorWaveSetCOPPAInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, isChildDirected)

    fun setHasUserConsentRequest(serviceContainer: ServiceContainer, hasUserConsent: Boolean) =
        PrivonorWaveSetHasUserConsentInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, hasUserConsent)

    fun setUaParametersRequest(serviceContainer: ServiceContainer, userAcquisitionParameters: UserAcquisitionParameters) =
        PrivonorWaveSetUAParametersInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, userAcquisitionParameters)

    /**
     * Argument order differs: the closure takes the listener before the activity, the reverse of
     * this function's parameters, with forceUserInput last.
     */
    fun openConsentScreenRequest(
        serviceContainer: ServiceContainer,
        activity: Activity,
        listener: PrivonorCMPListener?,
        forceUserInput: Boolean,
    ) = PrivonorWaveOpenConsentScreenInlinedIfAttachedOrOnInitClosure2x1(serviceContainer, listener, activity, forceUserInput)

    /**
     * As with stopBannerAutoRefreshRequest, the lambda captures wrapper and wrapperVersion and
     * passes both to updateChecker.updateWrapper.
     */
    fun updateWrapperRequest(serviceContainer: ServiceContainer, wrapper: String, wrapperVersion: String) =
        PrivonorWaveIfAttachedOrOnInitClosure1x1({ it.updateChecker.updateWrapper(wrapper, wrapperVersion) }, serviceContainer)
}
