/*
 * Holds the 120-second limit on ad file downloads used by AdFileLoaderImpl.
 */
package io.adn.sdk.internal.data.repository

import kotlin.time.Duration.Companion.seconds

private const val CLASS_NAME = "AdFileLoader"

internal val DOWNLOAD_TIMEOUT = 120.seconds
