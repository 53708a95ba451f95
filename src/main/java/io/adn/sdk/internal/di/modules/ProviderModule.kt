/*
 * Exposes the application context and the shared JSON configuration.
 */
package io.adn.sdk.internal.di.modules

import android.content.Context
import kotlinx.serialization.json.Json

internal interface ProviderModule {
    val appContext: Context
    val json: Json
}
