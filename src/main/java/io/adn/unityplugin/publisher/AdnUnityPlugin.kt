/*
 * Static entry point for the Unity side of the plugin. @JvmStatic lets Java-level callers use each
 * member as a static method with no instance. Every call passes its arguments unchanged to one
 * shared UnityPluginManager and returns its result. Initialization, privacy flags and parameters,
 * and interstitial and rewarded ad loading, readiness and showing all go through this single
 * object.
 */
package io.adn.unityplugin.publisher

import io.adn.unityplugin.internal.UnityPluginManager
import kotlin.jvm.JvmStatic

object AdnUnityPlugin {
    /**
     * There is one manager for the object's lifetime, so settings and ad state are shared by all
     * calls.
     */
    private val sdk = UnityPluginManager()

    @JvmStatic
    fun initialize(callback: AdnUnityCallback) {
        // The callback given here is what later events, sent as JSON strings, are delivered to.
        sdk.initialize(callback)
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return sdk.isInitialized()
    }

    @JvmStatic
    fun setHasUserConsent(hasUserConsent: Boolean) {
        sdk.setHasUserConsent(hasUserConsent)
    }

    @JvmStatic
    fun setDoNotSell(doNotSell: Boolean) {
        sdk.setDoNotSell(doNotSell)
    }

    @JvmStatic
    fun setVerboseLogging(enabled: Boolean) {
        sdk.setVerboseLogging(enabled)
    }

    @JvmStatic
    fun setExtraParameters(json: String) {
        // The string is passed through unparsed; the manager decides how to read it.
        sdk.setExtraParameters(json)
    }

    @JvmStatic
    fun setExtraParameter(key: String, value: String) {
        sdk.setExtraParameter(key, value)
    }

    @JvmStatic
    fun logSdkDebugInfo(): String {
        return sdk.logSdkDebugInfo()
    }

    @JvmStatic
    fun setTestMode(isTesting: Boolean) {
        sdk.setTestMode(isTesting)
    }

    @JvmStatic
    fun loadInterstitial() {
        sdk.loadInterstitial()
    }

    @JvmStatic
    fun isInterstitialReady(): Boolean {
        return sdk.isInterstitialReady()
    }

    @JvmStatic
    fun showInterstitial() {
        sdk.showInterstitial()
    }

    @JvmStatic
    fun loadRewardedAd() {
        sdk.loadRewardedAd()
    }

    @JvmStatic
    fun isRewardedAdReady(): Boolean {
        return sdk.isRewardedAdReady()
    }

    @JvmStatic
    fun showRewardedAd() {
        sdk.showRewardedAd()
    }
}
