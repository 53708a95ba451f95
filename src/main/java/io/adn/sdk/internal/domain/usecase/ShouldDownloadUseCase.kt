/*
 * Returns true (download) unless storage reports the file as valid within the TTL, and also
 * returns true when that check throws.
 */
package io.adn.sdk.internal.domain.usecase

import io.adn.sdk.internal.domain.repository.StorageRepository

internal class ShouldDownloadUseCase(
    private val storageRepository: StorageRepository,
) {
    operator fun invoke(
        url: String,
        ttlMillis: Long,
    ) = runCatching {
        !storageRepository.isFileValid(
            url = url,
            ttlMillis = ttlMillis,
        )
    }.getOrDefault(true)
}
