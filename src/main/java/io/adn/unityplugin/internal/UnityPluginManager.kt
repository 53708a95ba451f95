/*
 * Bridges Unity calls to AdnSdk and keeps at most one interstitial and one rewarded ad instance at
 * a time. initialize stores the Unity callback, and each FullscreenAdListener captures it when its
 * ad instance is built, so initialize should run before any load. Loads are refused with an error
 * log until the SDK reports it is initialized. Each load either reuses the cached instance or
 * builds one on the current Unity activity, then requests a bid fetch. The listener's trailing
 * lambda detaches and destroys the ad and clears the field, so the next load builds a fresh
 * instance.
 */
package io.adn.unityplugin.internal

import android.app.Activity
import android.util.Log
import com.unity3d.player.UnityPlayer
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnSdk
import io.adn.unityplugin.internal.listeners.FullscreenAdListener
import io.adn.unityplugin.internal.listeners.InitializationCallback
import io.adn.unityplugin.publisher.AdnUnityCallback

/**
 * This class serves as the central controller for all ADN SDK functionalities used in Unity.
 * It abstracts the core SDK operations and makes them accessible through a Unity-friendly interface.
 */
internal class UnityPluginManager {

    /**
     * Null until the first successful loadInterstitial, and null again after destroyInterstitial.
     */
    private var interstitialAd: AdnFullscreenAd? = null
    private var rewardedAd: AdnFullscreenAd? = null
    /**
     * An ad instance built while this is still null keeps a null callback even if initialize is
     * called later.
     */
    private var unityCallback: AdnUnityCallback? = null
    private var logsEnabled: Boolean = false

    //=================================================================================
    // Initialization
    //=================================================================================

    fun initialize(callback: AdnUnityCallback) {
        // The callback is stored before SDK initialization starts, so ads created afterwards
        // report to it.
        unityCallback = callback
        AdnSdk.initialize(currentActivity(), InitializationCallback(callback))
    }

    fun isInitialized() = AdnSdk.isInitialized()

    //=================================================================================
    // Settings
    //=================================================================================
    fun setHasUserConsent(hasUserConsent: Boolean) {
        AdnSdk.setHasUserConsent(hasUserConsent)
    }

    fun setDoNotSell(doNotSell: Boolean) {
        AdnSdk.setDoNotSell(doNotSell)
    }

    fun setVerboseLogging(enabled: Boolean) {

        logsEnabled = enabled
        AdnSdk.setVerbose(enabled)
    }

    fun setExtraParameters(json: String) {
        AdnSdk.addExtraParameters(json)
    }

    fun setExtraParameter(key: String, value: String) {

        // Order matters: the boolean literals are checked first, then Int, then Float. So "42"
        // becomes Int 42 and "4.5" becomes Float 4.5. "True" stays a String because the match is
        // case-sensitive. "3000000000" is too large for Int, so it becomes Float 3.0E9.
        fun parseValue(value: String): Any {
            return when {
                value == "true" -> true
                value == "false" -> false
                value.toIntOrNull() != null -> value.toInt()
                value.toFloatOrNull() != null -> value.toFloat()
                else -> value
            }
        }

        // Each call adds one parameter through the map overload rather than the JSON overload.
        val paramMap = mapOf(key to parseValue(value))
        AdnSdk.addExtraParameters(paramMap)
    }

    fun logSdkDebugInfo() = AdnSdk.logSdkDebugInfo()

    fun setTestMode(isTesting: Boolean)  = AdnSdk.setTestMode(isTesting)

    //=================================================================================
    // Interstitial
    //=================================================================================

    fun loadInterstitial() {
        if (isInitialized().not()) {
            logUninitializedAccessError("loadInterstitial")
            return
        }

        // The Elvis operator keeps an existing instance, so repeated loads reuse it. A new one is
        // built only when the field is null.
        interstitialAd = interstitialAd ?: AdnSdk.getInterstitialAdInstance(currentActivity(), FullscreenAdListener(
            AdnAdPlacement.INTERSTITIAL,
            unityCallback,
        ) {
            // Clears the cached instance so that a later loadInterstitial creates a new one.
            destroyInterstitial()
        })

        interstitialAd?.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.INTERSTITIAL))
    }

    /**
     * Returns false when no instance exists, for example before a load or after it is destroyed.
     */
    fun isInterstitialReady() = interstitialAd?.isReady() ?: false

    fun showInterstitial() {
        // Does nothing if no instance has been created.
        interstitialAd?.show()
    }

    private fun destroyInterstitial() {
        interstitialAd?.destroyFullscreenAd()
        interstitialAd = null
    }

    //=================================================================================
    // Rewarded
    //=================================================================================

    fun loadRewardedAd() {
        if (isInitialized().not()) {
            logUninitializedAccessError("loadRewardedAd")
            return
        }

        // Same reuse-or-create rule as the interstitial path, keyed to the REWARDED placement.
        rewardedAd = rewardedAd ?: AdnSdk.getRewardedAdInstance(currentActivity(), FullscreenAdListener(
            AdnAdPlacement.REWARDED,
            unityCallback
        ) {
            destroyRewardedAd()
        })

        rewardedAd?.load(AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.REWARDED))
    }

    /**
     * Returns false when no rewarded instance exists.
     */
    fun isRewardedAdReady() = rewardedAd?.isReady() ?: false

    fun showRewardedAd() {
        rewardedAd?.show()
    }

    private fun destroyRewardedAd() {
        rewardedAd?.destroyFullscreenAd()
        rewardedAd = null
    }

    //=================================================================================
    // Helpers
    //=================================================================================
    private fun AdnFullscreenAd.destroyFullscreenAd() {
        // The listener is detached before destroy, so events no longer reach the Unity callback
        // through it.
        setListener(null)
        destroy()
    }

    /**
     * The same activity is used for both SDK initialization and ad creation.
     */
    private fun currentActivity(): Activity = UnityPlayer.currentActivity

    private fun logUninitializedAccessError(functionName: String) {
        Log.e("AdnSdk", "[AdnUnityPlugin] ERROR: Failed to execute $functionName() - " +
                "please ensure the Adn Unity Plugin has been initialized")
    }
}
