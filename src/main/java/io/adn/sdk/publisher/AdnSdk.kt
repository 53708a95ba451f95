package io.adn.sdk.publisher

import android.app.Activity
import android.content.Context
import io.adn.sdk.internal.domain.management.SdkManager

/**
 * ADN SDK for managing ad-related operations.
 * This class provides methods for initializing the SDK, checking its status,
 * setting various parameters, and managing different ad types.
 */
class AdnSdk private constructor() {

    companion object {

        /**
         * Initializes the ADN SDK.
         *
         * @param context The context used to initialize the SDK.
         * @param initializationCallback Callback to handle initialization results.
         */
        @JvmStatic
        fun initialize(
            context: Context,
            initializationCallback: AdnInitializationCallback
        ) {
            SdkManager.initialize(context, initializationCallback)
        }

        /**
         * Checks if the ADN SDK has been successfully initialized.
         *
         * @return `true` if the SDK is initialized, `false` otherwise.
         */
        @JvmStatic
        fun isInitialized(): Boolean = SdkManager.isInitialized()

        /**
         * Retrieves the current version of the ADN SDK.
         *
         * @return A string representing the SDK version.
         */
        @JvmStatic
        fun getVersion(): String = SdkManager.sdkVersion()

        /**
         * Sets whether ads should be muted.
         * @param muted Set to true to mute all ads, false to unmute.
         */
        @JvmStatic
        fun setAdsMuted(muted: Boolean) = SdkManager.setAdsMuted(muted)

        /**
         * Updates the SDK with the user's consent status.
         * @param hasUserConsent True if the user has given consent, false otherwise.
         */
        @JvmStatic
        fun setHasUserConsent(hasUserConsent: Boolean) = SdkManager.setHasUserConsent(hasUserConsent)

        /**
         * Specifies whether the user's data should not be sold.
         * @param doNotSell True if the user's data should not be sold, false otherwise.
         */
        @JvmStatic
        fun setDoNotSell(doNotSell: Boolean) = SdkManager.setDoNotSell(doNotSell)

        @JvmStatic
        fun setMediationType(mediationType: AdnMediationType) = SdkManager.setMediationType(mediationType)

        /**
         * Enables or disables verbose logging for the SDK.
         * @param isVerbose True to enable verbose logging, false to disable it.
         */
        @JvmStatic
        fun setVerbose(isVerbose: Boolean) = SdkManager.setIsVerbose(isVerbose)

        /**
         * Enables or disables test mode for the SDK.
         * @param isTesting True to enable test mode, false to disable it.
         */
        @JvmStatic
        fun setTestMode(isTesting: Boolean) = SdkManager.setTestMode(isTesting)

        /**
         * Retrieves a bid token for a specific ad placement.
         *
         * @param adPlacement Specifies the type of ad (interstitial, rewarded, etc.).
         * @param callback Callback to handle the bid token result.
         */
        @JvmStatic
        fun getBidToken(adPlacement: AdnAdPlacement, callback: AdnBidTokenCallback) = SdkManager.getBidToken(adPlacement, callback)

        /**
         * Sets extra parameters on the ad network from a JSON string.
         *
         * @param jsonString The JSON string containing the parameters to be added.
         */
        @JvmStatic
        fun addExtraParameters(jsonString: String) = SdkManager.addExtraParameters(jsonString)

        /**
         * Sets extra parameters on the ad network.
         *
         * @param params A map of key-value pairs of parameters to be added.
         */
        @JvmStatic
        fun addExtraParameters(params: Map<String, Any>) = SdkManager.addExtraParameters(params)

        /**
         * Gets an ADN interstitial ad instance.
         *
         * @param activity The activity context for ad display.
         * @param listener The listener for interstitial ad events.
         * @return The [AdnFullscreenAd] instance.
         */
        @JvmStatic
        fun getInterstitialAdInstance(activity: Activity, listener: AdnFullscreenAdListener): AdnFullscreenAd =
            SdkManager.getFullscreenAdInstance(AdnAdPlacement.INTERSTITIAL, activity, listener)

        /**
         * Gets an ADN rewarded ad instance.
         *
         * @param activity The activity context for ad display.
         * @param listener The listener for rewarded ad events.
         * @return The [AdnFullscreenAd] instance.
         */
        @JvmStatic
        fun getRewardedAdInstance(activity: Activity, listener: AdnFullscreenAdListener): AdnFullscreenAd =
            SdkManager.getFullscreenAdInstance(AdnAdPlacement.REWARDED, activity, listener)

        /**
         * Gets an ADN native ad instance.
         *
         * @param activity The activity context for ad display.
         * @param listener The listener for native ad events.
         * @return The [AdnNativeAd] instance.
         */
        @JvmStatic
        fun getNativeAdInstance(activity: Activity, listener: AdnNativeAdListener): AdnNativeAd =
            SdkManager.getNativeAdInstance(activity, listener)

        /**
         * Logs debugging information about the SDK's current state.
         *
         * @return The debugging information.
         */
        @JvmStatic
        fun logSdkDebugInfo(): String {
            return SdkManager.logSdkDebugInfo()
        }
    }
}
