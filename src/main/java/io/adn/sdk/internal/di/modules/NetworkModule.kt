/*
 * Exposes the HTTP client that network-facing components share.
 */
package io.adn.sdk.internal.di.modules

import io.ktor.client.HttpClient

public interface NetworkModule {
    public val httpClient: HttpClient
}
