/*
 * Builds the SDK's HTTP client once, on first use, from a provided engine and a user agent derived
 * from the app context.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.di.SdkInjector
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

internal class NetworkModuleImpl : NetworkModule {
    private val userAgent: String by lazy { provideUserAgent(SdkInjector.sdkModule.appContext) }
    private val httpClientEngine: HttpClientEngine by lazy { provideHttpClientEngine() }

    override val httpClient: HttpClient by lazy {
        HttpClient(httpClientEngine) {
            install(UserAgent) { agent = userAgent }
            install(ContentNegotiation) {
                // Responses carrying fields the models lack still decode because unknown keys are
                // ignored.
                json(
                    Json {
                        ignoreUnknownKeys = true
                    },
                )
            }
            // No timeouts are configured here; requests can set their own through this plugin.
            install(HttpTimeout)
        }
    }
}
