package io.adn.sdk.internal.data.api.remote

const val URL_TRACKER = "https://events.example/sdk"

/**
 * The system property `adn.server` (for example `http://127.0.0.1:8080`) points the auction and events
 * hosts at another server, such as a local one; unset, a URL stays as it is.
 */
internal fun hostUrl(url: String): String =
    System.getProperty("adn.server")?.let { url.replaceFirst(Regex("^https://[^/]+"), it) } ?: url
