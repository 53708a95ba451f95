/*
 * Turns the ad SDK's fullscreen ad callbacks into JSON strings for a Unity callback. Each
 * lifecycle method calls forwardUnityEvent, which builds a JSONObject with buildEventArgs and
 * passes its string form to unityCallback. Any exception is caught and logged. The event name gets
 * a prefix chosen by the placement. onComplete runs only after a load failure or a close, which
 * are the two points where this listener's ad ends.
 */
package io.adn.unityplugin.internal.listeners

import android.util.Log
import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.unityplugin.publisher.AdnUnityCallback
import org.json.JSONObject

internal class FullscreenAdListener(
    private val placement: AdnAdPlacement,
    private val unityCallback: AdnUnityCallback?,
    private val onComplete: () -> Unit,
) : AdnFullscreenAdListener {
    override fun onAdLoaded(adInfo: AdnAdInfo) {
        forwardUnityEvent(eventName = "LoadedEvent", adInfo = adInfo)
    }

    override fun onAdLoadFailed(error: AdnAdError) {
        forwardUnityEvent(eventName = "LoadFailedEvent", error = error)
        onComplete()
    }

    /**
     * A show failure sends no event to Unity and does not call onComplete.
     */
    override fun onAdShowFailed(adInfo: AdnAdInfo?, error: AdnAdError) {}

    override fun onAdShown(adInfo: AdnAdInfo?) {
        forwardUnityEvent(eventName = "DisplayedEvent", adInfo = adInfo)
    }

    override fun onAdClosed(adInfo: AdnAdInfo?) {
        forwardUnityEvent(
            eventName = "HiddenEvent",
            adInfo = adInfo,
            additionalParams = mapOf<String, Any?>("rewardUser" to true),
        )
        onComplete()
    }

    override fun onAdImpression(adInfo: AdnAdInfo?) {
        forwardUnityEvent(eventName = "ImpressionEvent", adInfo = adInfo)
    }

    override fun onAdClicked(adInfo: AdnAdInfo?) {
        forwardUnityEvent(eventName = "ClickedEvent", adInfo = adInfo)
    }

    private fun forwardUnityEvent(
        eventName: String,
        adInfo: AdnAdInfo? = null,
        error: AdnAdError? = null,
        additionalParams: Map<String, Any?>? = null,
    ) {
        // runCatching stops exceptions from JSON building or the Unity side from reaching the
        // SDK's callback thread. When unityCallback is null, nothing is sent.
        runCatching {
            unityCallback?.onEvent(
                buildEventArgs(
                    eventName = eventName,
                    adInfo = adInfo,
                    error = error,
                    additionalParams = additionalParams,
                ).toString()
            )
        }.onFailure { throwable ->
            Log.e("AdnSdk", "[AdnUnityPlugin] ERROR: Failed to forward unity event $eventName - ${throwable.message}")
        }
    }

    private fun buildEventArgs(
        eventName: String,
        adInfo: AdnAdInfo?,
        error: AdnAdError?,
        additionalParams: Map<String, Any?>?,
    ): JSONObject {
        return JSONObject().apply {
            // The name is always written; the id and ad fields only when adInfo is present. So a
            // LoadFailedEvent carries the name, errorCode and errorMessage, and a shown event with
            // null adInfo only the name.
            put("name", getEventNameByPlacement(eventName))
            adInfo?.let {
                put("id", it.id)
                put("adFormat", placement.value)
                put("revenue", it.price)
                put("creativeId", it.creativeId)
            }

            error?.let {
                put("errorCode", it.errorCode)
                put("errorMessage", it.errorMessage)
            }

            // Extra params are written last, so they replace any key of the same name set above.
            additionalParams?.forEach { (key, value) ->
                put(key, value)
            }
        }
    }

    /**
     * For example, REWARDED with "HiddenEvent" gives "OnRewardedAdHiddenEvent".
     */
    private fun getEventNameByPlacement(eventName: String): String {
        return when (placement) {
            AdnAdPlacement.INTERSTITIAL -> "OnInterstitial$eventName"
            AdnAdPlacement.REWARDED -> "OnRewardedAd$eventName"
            AdnAdPlacement.NATIVE -> "OnNativeAd$eventName"
        }
    }
}
