/*
 * Forwards public SDK calls to the initializer, the bid token handler, the ad factories and a
 * shared external data object. Settings such as test mode, muting, consent and mediation type are
 * only stored in externalData for other code to read. Ad instances come from sdkComponents only
 * after successful initialization; otherwise a NoOpAdHandler is returned, so callers always get an
 * object with their listener attached.
 */
package io.adn.sdk.internal.domain.management

import android.app.Activity
import android.content.Context
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.di.modules.externalData
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.domain.handler.BidTokenHandler
import io.adn.sdk.internal.domain.handler.NoOpAdHandler
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnBidTokenCallback
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnInitializationCallback
import io.adn.sdk.publisher.AdnMediationType
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener

internal object SdkManager {
    private const val TAG = "AdnSdkManager"

    private val sdkInitializer: SdkInitializer = DefaultSdkInitializer

    /**
     * Obtained once when SdkManager is first accessed, so every setter below writes to the same
     * instance.
     */
    private val externalData = externalData()

    fun initialize(context: Context, initializationCallback: AdnInitializationCallback) {
        sdkInitializer.initialize(context, initializationCallback)
    }

    fun isInitialized(): Boolean = sdkInitializer.isInitialized()

    fun getBidToken(placement: AdnAdPlacement, callback: AdnBidTokenCallback) {
        BidTokenHandler(placement, callback).invoke()
    }

    /**
     * Replaces extraParametersJson with the given string. The Map overload goes through
     * addExtraParameters instead.
     */
    fun addExtraParameters(jsonString: String) {
        Logger.d(TAG, "addExtraParameters : $jsonString")
        externalData.extraParametersJson = jsonString
    }

    fun addExtraParameters(params: Map<String, Any>) {
        externalData.addExtraParameters(params)
    }

    fun logSdkDebugInfo(): String {
        // orEmpty turns a null debug string into an empty one, so the caller always receives a
        // non-null String.
        return externalData.logExternalData().orEmpty().also {
            Logger.d(TAG, "debugInfo : $it")
        }
    }

    fun getFullscreenAdInstance(
        adPlacement: AdnAdPlacement,
        activity: Activity,
        listener: AdnFullscreenAdListener,
    ): AdnFullscreenAd {
        // Checks isInitialized instead of awaiting, so a call made while initialization is still
        // running gets a NoOpAdHandler.
        val ad: AdnFullscreenAd =
            if (isInitialized()) {
                sdkComponents().createFullscreenAd(activity, adPlacement)
            } else {
                NoOpAdHandler()
            }
        ad.setListener(listener)
        return ad
    }

    fun getNativeAdInstance(activity: Activity, listener: AdnNativeAdListener): AdnNativeAd {
        // Uses the same initialization check as the fullscreen case, but native ads take no
        // placement.
        val ad: AdnNativeAd =
            if (isInitialized()) {
                sdkComponents().createNativeAd(activity)
            } else {
                NoOpAdHandler()
            }
        ad.setListener(listener)
        return ad
    }

    fun setIsVerbose(isVerbose: Boolean) {
        Logger.setVerbose(isVerbose)
    }

    fun setTestMode(testing: Boolean) {
        externalData.isTestMode = testing
    }

    fun setAdsMuted(muted: Boolean) {
        externalData.isAdsMuted = muted
    }

    fun setHasUserConsent(hasUserConsent: Boolean) {
        externalData.privacyInfo.hasUserConsent = hasUserConsent
    }

    fun setDoNotSell(doNotSell: Boolean) {
        externalData.privacyInfo.doNotSell = doNotSell
    }

    fun setMediationType(mediationType: AdnMediationType) {
        externalData.mediationType = mediationType
    }

    fun sdkVersion(): String = "4.13.3"
}
