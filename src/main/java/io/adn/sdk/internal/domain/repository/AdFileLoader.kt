/*
 * Declares two ways to load an ad file by URL: as text content, or as a LoadedFile, each wrapped
 * in a Result.
 */
package io.adn.sdk.internal.domain.repository

import io.adn.sdk.internal.domain.model.ad.LoadedFile

internal interface AdFileLoader {
    suspend fun getAdFileContent(url: String): Result<String>
    suspend fun getOrDownloadAdFile(url: String): Result<LoadedFile>
}
