@file:JvmName("NetworkModuleKt")

package io.adn.sdk.internal.di.modules

import android.content.Context
import android.webkit.WebSettings
import io.adn.sdk.internal.data.utils.LoggingInterceptor
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

/**
 * The User-Agent of the SDK's requests: the device's WebView one, else the system's HTTP agent.
 */
internal fun provideUserAgent(context: Context): String =
    runCatching { WebSettings.getDefaultUserAgent(context) }.getOrNull() ?: System.getProperty("http.agent").orEmpty()

/**
 * The OkHttp engine of the SDK's HTTP client, with the [LoggingInterceptor] that logs requests when
 * verbose logging is on.
 */
internal fun provideHttpClientEngine(): HttpClientEngine = OkHttp.create { addInterceptor(LoggingInterceptor()) }
