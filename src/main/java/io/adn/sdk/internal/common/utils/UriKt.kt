/*
 * Classifies URLs by scheme or host into app-store, web, local-file and in-house schemes. String
 * checks parse through toUri, so null or unparseable input counts as false.
 */
package io.adn.sdk.internal.common.utils

import android.net.Uri

private const val HTTP = "http"

private const val HTTPS = "https"

private const val MARKET = "market"
private const val MARKET_ANDROID_COM = "market.android.com"
private const val PLAY_GOOGLE_COM = "play.google.com"

/**
 * Returns null for null input or when parsing throws, so the String? checks below end up false.
 */
internal fun String?.toUri(): Uri? {
    if (this == null) return null
    return try {
        Uri.parse(this)
    } catch (e: Throwable) {
        null
    }
}

internal val String?.isAppStoreUrl: Boolean
    get() = toUri()?.isAppStoreUrl == true
internal val Uri.isAppStoreUrl: Boolean
    get() = host == PLAY_GOOGLE_COM || host == MARKET_ANDROID_COM || scheme == MARKET

internal val String?.isHttpUrl: Boolean
    get() = toUri()?.isHttpUrl == true
internal val Uri.isHttpUrl: Boolean
    get() = scheme == HTTP || scheme == HTTPS

internal val String?.isLocalFileUrl: Boolean
    get() = this?.startsWith("file://") == true

internal val String.isExternalUrl: Boolean
    get() = isHttpUrl || isAppStoreUrl
internal val Uri.isExternalUrl: Boolean
    get() = isHttpUrl || isAppStoreUrl

internal val Uri.isAdn: Boolean
    get() = scheme == "adn"

internal val Uri.isMraid: Boolean
    get() = scheme == "mraid"
