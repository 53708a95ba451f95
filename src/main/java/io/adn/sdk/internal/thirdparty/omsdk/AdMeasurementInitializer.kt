/*
 * Activates the Omid library and then fetches the OM SDK JavaScript in the background with a
 * seven-day TTL. The fetch use case is looked up from the SDK components inside the coroutine.
 */
package io.adn.sdk.internal.thirdparty.omsdk

import android.content.Context
import com.iab.omid.library.voodooio.Omid
import io.adn.sdk.internal.di.sdkComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
 */
private const val SEVEN_DAYS_TTL = 604_800_000L
private const val OMID_SDK_JS_URL = "https://framework.sdkcdn.example/omid/android/1.5.2/omsdk-v1.js"

internal object AdMeasurementInitializer {

    private val scope = CoroutineScope(Dispatchers.IO)

    fun initialize(context: Context) {
        runCatching {
            Omid.activate(context)
            // Reached only if activation did not throw; errors inside the launched coroutine are
            // not caught by this runCatching.
            fetchOmSdkJs()
        }
    }

    private fun fetchOmSdkJs() {
        scope.launch {
            val fetchOmSdkJsUseCase = sdkComponents().fetchOmSdkJsUseCase()
            fetchOmSdkJsUseCase(OMID_SDK_JS_URL, SEVEN_DAYS_TTL)
        }
    }
}
