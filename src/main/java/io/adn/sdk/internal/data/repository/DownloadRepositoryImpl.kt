/*
 * Downloads the content at a URL into a local file. The storage repository supplies the file for
 * that URL first, then the remote source gives the content as a byte channel, and the bytes are
 * written to the file on the injected dispatcher, which defaults to the I/O pool.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.domain.repository.DownloadRepository
import io.adn.sdk.internal.domain.repository.StorageRepository
import io.ktor.util.cio.writeChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyAndClose
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownloadRepositoryImpl(
    private val remoteDataSource: RemoteDataSource,
    private val storageRepository: StorageRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : DownloadRepository {

    override suspend fun download(url: String) {
        // If no file is created, error throws IllegalStateException before any fetch, so nothing
        // is requested.
        val file = storageRepository.createFileFromUrl(url)
            ?: error("Failed to create file for url: $url")
        val data = remoteDataSource.fetchContentFromUrl(url)
        saveContentToFile(data, file)
    }

    private suspend fun saveContentToFile(
        content: ByteReadChannel,
        file: File,
    ) {
        withContext(ioDispatcher) {
            content.copyAndClose(file.writeChannel())
        }
    }
}
