/*
 * Keeps downloaded assets in a private app directory, naming each file by the MD5 of its URL so
 * one URL always maps to one path. getCachedFile fills an empty entry from a packaged asset, and
 * isFileValid checks that a file exists and is not too old. cleanup launches one background pass
 * that removes temporary and expired files, then removes all files when free space runs low.
 */
package io.adn.sdk.internal.data.api.local

import android.content.Context
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.common.utils.toMD5
import io.adn.sdk.internal.domain.repository.StorageRepository
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val CACHE_DIR = "adn_assets"

private const val ASSET_DEFAULT_TTL = 7 * 24 * 60 * 60 * 1000

private const val TEMP = "TEMP"

private const val MIN_CACHE_SIZE_BYTES = 10 * 1024 * 1024


internal class StorageRepositoryImpl(private val context: Context): StorageRepository {

    private companion object { const val CLASS_NAME = "FileCache" }

    /**
     * cleanupJob holds the latest pass, so cleanup can skip launching a new one while a pass is
     * still active.
     */
    private val cleanupScope = CoroutineScope(Dispatchers.IO)
    private var cleanupJob:  Job? = null

    private fun getCacheDir(): File? {
        return context.getDir(CACHE_DIR, Context.MODE_PRIVATE)
    }

    override fun createFileFromUrl(url: String): File? {
        try {
            // Builds a path only and creates nothing on disk; a hashing failure is logged and
            // gives null.
            return File(getCacheDir(), url.toMD5())
        } catch (ex: Throwable) {
            Logger.e(CLASS_NAME, ex)
        }
        return null
    }

    override fun createTempFile(): File? {
        try {
            // For example, a clock of 123 ms gives TEMP123, which isTempAsset later matches during
            // cleanup.
            return File(getCacheDir(), TEMP + System.currentTimeMillis())
        } catch (ex: Throwable) {
            Logger.e(CLASS_NAME, ex)
        }
        return null
    }

    override fun cleanup() {
        try {
            // Only allow one assets cleanup at a time.
            if (cleanupJob?.isActive == true) return

            cleanupJob = cleanupScope.launch {
                cleanUpCachedAssetsIfNeeded()
            }
        } catch (ignored: Throwable) {}
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun isFileValid(url: String, ttlMillis: Long): Boolean {
        val asset = File(getCacheDir(), url.toMD5())
        // For example, a ttl of 1000 with the last change 1500 ms ago counts as expired, so the
        // result is false; a missing file fails on exists() regardless of age.
        val expired = (System.currentTimeMillis() - asset.lastModified()) > ttlMillis
        return asset.exists() && !expired
    }

    @Throws(IOException::class)
    override fun getCachedFile(url: String, fallbackAssetName: String): File {
        val file = createFileFromUrl(url)
            ?: throw FileNotFoundException("Cached file not found for url: $url")
        // A file not yet on disk also reports length 0, so absent and empty entries both get the
        // packaged fallback, and later calls for the same URL find it filled.
        if (file.length() == 0L) copyAssetToFile(fallbackAssetName, file)
        return file
    }

    @Throws(IOException::class)
    private fun copyAssetToFile(assetName: String, file: File) {
        context.assets.open(assetName).use { input ->
            FileOutputStream(file).use { output -> input.copyTo(output) }
        }
    }

    private fun cleanUpCachedAssetsIfNeeded() {
        try {
            val cacheDir = getCacheDir() ?: return
            // Delete all files either TEMP or older than ASSET_DEFAULT_TTL
            deleteFiles(cacheDir) { it.isTempAsset() || it.isExpiredAsset() }

            // Empty any cached asset files when the storage space are below the minimum threshold.
            val freeSpace = cacheDir.freeSpace
            // Free space is read after the first pass so its deletions count, and 0 lies outside
            // the range and leaves files alone. For example, 5 MiB free is under the 10 MiB floor
            // and deletes every file.
            if (freeSpace in 1 until MIN_CACHE_SIZE_BYTES) {
                deleteFiles(cacheDir) { it.isFile }
            }
        } catch (t: Throwable) {
            Logger.e(CLASS_NAME, t)
        }
    }

    // Reusable utility function
    private fun deleteFiles(dir: File, predicate: (File) -> Boolean) {
        dir.listFiles { file -> predicate(file) }?.forEach { it.delete() }
    }

    private fun File.isTempAsset(): Boolean = this.name.startsWith(TEMP)

    private fun File.isExpiredAsset(): Boolean {
        val lastModified = lastModified()
        // A lastModified of 0 never counts as expired; for example, a file changed eight days ago
        // exceeds the seven-day limit and is removed.
        return lastModified > 0 && System.currentTimeMillis() - lastModified > ASSET_DEFAULT_TTL
    }
}
