/*
 * Passes a URL and a fallback asset name straight to StorageRepository and returns the cached
 * File.
 */
package io.adn.sdk.internal.domain.usecase

import io.adn.sdk.internal.domain.repository.StorageRepository
import java.io.File
import java.io.IOException

internal class GetCachedFileUseCase(
    private val storageRepository: StorageRepository
) {
    /**
     * Unlike the Result-returning use cases, this one lets an IOException propagate to the caller.
     */
    @Throws(IOException::class)
    operator fun invoke(url: String, fallbackAssetName: String): File =
        storageRepository.getCachedFile(url, fallbackAssetName)
}
