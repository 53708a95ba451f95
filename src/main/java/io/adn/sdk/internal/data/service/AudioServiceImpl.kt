package io.adn.sdk.internal.data.service

import android.content.Context

/**
 * See [AudioService].
 */
internal class AudioServiceImpl(@Suppress("unused") private val context: Context) : AudioService
