/*
 * Reports the SDK's initialization result to Unity as a JSON event named OnSdkInitializedEvent.
 * onCompletion turns success or failure into a boolean, and any other status sends nothing.
 * forwardUnityEvent builds the JSON and sends it, and it logs rather than rethrows any failure.
 */
package io.adn.unityplugin.internal.listeners

import android.util.Log
import io.adn.sdk.publisher.AdnInitializationCallback
import io.adn.sdk.publisher.AdnInitializationStatus
import io.adn.unityplugin.publisher.AdnUnityCallback
import org.json.JSONObject

internal class InitializationCallback(private val unityCallback: AdnUnityCallback?) : AdnInitializationCallback {
    override fun onCompletion(status: AdnInitializationStatus) {
        when (status) {
            AdnInitializationStatus.INITIALIZED_SUCCESS -> forwardUnityEvent(true)
            AdnInitializationStatus.INITIALIZED_FAILURE -> forwardUnityEvent(false)
            else -> {}
        }
    }

    private fun forwardUnityEvent(isSuccess: Boolean) {
        runCatching {
            unityCallback?.onEvent(buildSdkInitializedArgs(isSuccess).toString())
        }.onFailure { throwable ->
            Log.e("AdnSdk", "[AdnUnityPlugin] ERROR: Failed to forward unity event OnSdkInitializedEvent - ${throwable.message}")
        }
    }

    private fun buildSdkInitializedArgs(isSuccess: Boolean): JSONObject {
        return JSONObject().apply {
            put("name", "OnSdkInitializedEvent")
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            put("isSuccessfullyInitialized", isSuccess.toString())
        }
    }
}
