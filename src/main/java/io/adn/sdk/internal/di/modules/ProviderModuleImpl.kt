/*
 * Holds the given app context and builds one shared Json instance on first use.
 */
package io.adn.sdk.internal.di.modules

import android.content.Context
import kotlinx.serialization.json.Json

internal class ProviderModuleImpl(override val appContext: Context) : ProviderModule {
    override val json: Json by lazy {
        Json {
            // Nulls are left out of output while defaults are written.
            explicitNulls = false
            encodeDefaults = true
            isLenient = true
            ignoreUnknownKeys = true
            allowSpecialFloatingPointValues = true
            allowStructuredMapKeys = true
            prettyPrint = false
            useArrayPolymorphism = false
        }
    }
}
