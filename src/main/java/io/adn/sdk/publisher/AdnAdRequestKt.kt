/*
 * Adds a timeout to requests: a bid request gets 29000 ms, and a bid fetch request gets 60000 ms.
 */
@file:JvmName("AdnAdRequestKt")

package io.adn.sdk.publisher

private const val DEFAULT_LOAD_TIMEOUT_MS = 29000L
private const val FETCH_AD_TIMEOUT_MS = 60000L

public val AdnAdRequest.timeout: Long
    get() = when (this) {
        is AdnAdRequest.AdBidRequest -> DEFAULT_LOAD_TIMEOUT_MS
        is AdnAdRequest.AdBidFetchRequest -> FETCH_AD_TIMEOUT_MS
    }
