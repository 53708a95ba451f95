/*
 * Log tag used by the advertising-ID lookups in this package.
 */
@file:JvmName("AdvertisingIdsApiKt")

package io.adn.sdk.internal.data.api.local

internal const val CLASS_NAME = "AdvertisingDataService"
