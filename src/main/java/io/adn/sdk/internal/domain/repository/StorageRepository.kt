/*
 * Declares file caching keyed by URL. It covers fetching a cached file with a fallback asset name,
 * checking a file against a time-to-live in milliseconds, creating files and cleaning up.
 */
package io.adn.sdk.internal.domain.repository

import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException

internal interface StorageRepository {
    @Throws(IOException::class)
    fun getCachedFile(url: String, fallbackAssetName: String): File
    @Throws(NoSuchAlgorithmException::class)
    fun isFileValid(url: String, ttlMillis: Long): Boolean
    fun createFileFromUrl(url: String): File?
    fun createTempFile(): File?
    fun cleanup()
}
