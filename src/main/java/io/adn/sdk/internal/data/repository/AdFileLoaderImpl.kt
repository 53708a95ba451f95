/*
 * Fetches ad asset files, returning a cached copy when one is present and otherwise streaming
 * remote bytes into a temp file that is renamed into place. Text content is fetched directly
 * instead. The file download runs on the IO dispatcher under DOWNLOAD_TIMEOUT, and its failures
 * come back as Result failures carrying an AdException.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.LoadedFile
import io.adn.sdk.internal.domain.repository.AdFileLoader
import io.adn.sdk.internal.domain.repository.StorageRepository
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.copyAndClose
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class AdFileLoaderImpl(
    private val remote: RemoteDataSource,
    private val storageRepository: StorageRepository
) : AdFileLoader {
    /**
     * Get ad file by url
     *
     * - Check if file exists in cache and valid
     * - Return LoadedFile if file exists
     * - If not, download file and save in cache
     * - Return LoadedFile with isFromCache = false
     *
     * @param url file url
     * @return Result<LoadedFile>
     */
    override suspend fun getOrDownloadAdFile(
        url: String
    ): Result<LoadedFile> = withContext(Dispatchers.IO) {
        // If the work runs past DOWNLOAD_TIMEOUT (120 s), withTimeoutOrNull yields null, and the
        // caller gets AssetDownloadError rather than a thrown timeout.
        withTimeoutOrNull(DOWNLOAD_TIMEOUT) {
            invokeGetOrDownloadFile(url)
        } ?: Result.failure(AdException(AdError.AssetDownloadError))
    }

    private suspend fun invokeGetOrDownloadFile(
        url: String
    ): Result<LoadedFile> {
        val destFile = storageRepository.createFileFromUrl(url)
            ?: return Result.failure(AdException(AdError.AssetCacheError))

        // A zero-length file counts as absent, so an empty leftover is downloaded again rather
        // than served from cache.
        if (destFile.exists() && destFile.length() > 0) {
            return Result.success(LoadedFile(destFile, fromCache = true))
        }
        val tempFile = storageRepository.createTempFile() ?: return Result.failure(AdException(AdError.AssetCacheError))
        // Writing to a temp file first keeps a partial download from showing up at destFile.
        var result = runCatching {
            val channel = remote.loadAdFile(url)
            val writeChannel = tempFile.writeChannel()
            channel.copyAndClose(writeChannel)
            tempFile.renameTo(destFile)
            LoadedFile(destFile, fromCache = false)
        }
        result.exceptionOrNull()?.also { error ->
            Logger.e("AdFileLoader", error.message)
            result = Result.failure(AdException(AdError.AssetDownloadError, error.message))
        }
        // This runs on both success and failure, so a temp file left behind by an error is
        // removed.
        tempFile.delete()
        return result
    }

    override suspend fun getAdFileContent(url: String): Result<String> {
        // runCatching turns any exception from loadAdContent into a failure, without logging it or
        // wrapping it in an AdException.
        return runCatching {
            remote.loadAdContent(url)
        }
    }
}
