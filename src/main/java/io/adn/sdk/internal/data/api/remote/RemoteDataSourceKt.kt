@file:JvmName("RemoteDataSourceKt")

package io.adn.sdk.internal.data.api.remote

internal const val DEFAULT_REQUEST_TIMEOUT = 12000L // default request timeout in milliseconds

internal const val REQUEST_AD_TIMEOUT = 60000L // timeout for ad request in milliseconds
