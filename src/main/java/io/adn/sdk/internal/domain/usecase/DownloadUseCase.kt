/*
 * Forwards a URL to DownloadRepository so callers can run the download by invoking the use case as
 * a function.
 */
package io.adn.sdk.internal.domain.usecase

import io.adn.sdk.internal.domain.repository.DownloadRepository

internal class DownloadUseCase(
    private val downloadRepository: DownloadRepository
){
    suspend operator fun invoke(url: String) = downloadRepository.download(url)
}
